/*
 * Wraps onFramesReady on a CameraCaptureListener as a Runnable so it can be posted to run later.
 * create is the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFramesReady on its owner when it is run.
 */
final class FramesReadyRunnable implements Runnable {
    private final CameraCaptureListener parent;

    private FramesReadyRunnable(CameraCaptureListener owner) {
        this.parent = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new FramesReadyRunnable(owner);
    }

    @Override
    public void run() {
        parent.onFramesReady();
    }
}
