package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls enableShutter on its owner when it is run.
 */
final class ShutterEnableRunnable implements Runnable {
    private final CameraCaptureListener arg$1;

    private ShutterEnableRunnable(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new ShutterEnableRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.enableShutter();
    }
}
