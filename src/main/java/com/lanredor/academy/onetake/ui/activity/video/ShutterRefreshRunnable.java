package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls resumeCapture on its owner when it is run.
 */
final class ShutterRefreshRunnable implements Runnable {
    private final CameraCaptureListener arg$1;

    private ShutterRefreshRunnable(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new ShutterRefreshRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.resumeCapture();
    }
}
