package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls resumeCapture on its owner when it is run.
 */
final class VideoRunnableK implements Runnable {
    private final CameraCaptureListener arg$1;

    private VideoRunnableK(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new VideoRunnableK(owner);
    }

    @Override
    public void run() {
        arg$1.resumeCapture();
    }
}
