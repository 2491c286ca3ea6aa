/*
 * Turns enableShutter on the capture listener into a Runnable that can be posted for later. Each
 * run repeats the same call, so running it twice calls it twice.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls enableShutter on its owner when it is run.
 */
final class ShutterEnableRunnable implements Runnable {
    private final CameraCaptureListener parent;

    private ShutterEnableRunnable(CameraCaptureListener owner) {
        this.parent = owner;
    }

    public static Runnable create(CameraCaptureListener owner) {
        return new ShutterEnableRunnable(owner);
    }

    @Override
    public void run() {
        parent.enableShutter();
    }
}
