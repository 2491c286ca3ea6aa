/*
 * Turns resumeCapture on the capture listener into a Runnable for delayed or queued use. It holds
 * only the owner reference and repeats the same call on each run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls resumeCapture on its owner when it is run.
 */
final class ShutterRefreshRunnable implements Runnable {
    private final CameraCaptureListener parent;

    private ShutterRefreshRunnable(CameraCaptureListener owner) {
        this.parent = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new ShutterRefreshRunnable(owner);
    }

    @Override
    public void run() {
        parent.resumeCapture();
    }
}
