package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFramesReady on its owner when it is run.
 */
final class FramesReadyRunnable implements Runnable {
    private final CameraCaptureListener arg$1;

    private FramesReadyRunnable(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new FramesReadyRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.onFramesReady();
    }
}
