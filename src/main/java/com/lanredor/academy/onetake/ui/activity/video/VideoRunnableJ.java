package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls enableShutter on its owner when it is run.
 */
final class VideoRunnableJ implements Runnable {
    private final CameraCaptureListener arg$1;

    private VideoRunnableJ(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new VideoRunnableJ(owner);
    }

    @Override
    public void run() {
        arg$1.enableShutter();
    }
}
