/*
 * Deferred task that tells the capture listener a frame capture has finished, so the listener's
 * completion step runs on whichever thread executes the task.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFrameCaptureDone on its owner when it is run.
 */
final class CaptureDoneRunnable implements Runnable {
    private final CameraCaptureListener parent;

    private CaptureDoneRunnable(CameraCaptureListener owner) {
        this.parent = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new CaptureDoneRunnable(owner);
    }

    @Override
    public void run() {
        parent.onFrameCaptureDone();
    }
}
