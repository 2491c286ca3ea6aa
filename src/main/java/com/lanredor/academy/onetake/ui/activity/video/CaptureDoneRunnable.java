package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFrameCaptureDone on its owner when it is run.
 */
final class CaptureDoneRunnable implements Runnable {
    private final CameraCaptureListener arg$1;

    private CaptureDoneRunnable(CameraCaptureListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new CaptureDoneRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.onFrameCaptureDone();
    }
}
