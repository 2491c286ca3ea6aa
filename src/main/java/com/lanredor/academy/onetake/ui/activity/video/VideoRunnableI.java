package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFramesReady on its owner when it is run.
 */
final class VideoRunnableI implements Runnable {
    private final CameraCaptureListener arg$1;

    private VideoRunnableI(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new VideoRunnableI(owner);
    }

    @Override
    public void run() {
        arg$1.onFramesReady();
    }
}
