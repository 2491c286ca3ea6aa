/*
 * Carries no data besides its CameraCaptureListener, so the no-access path needs only this task to
 * be posted.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls showNoAccess on its owner when it is run.
 */
final class NoCameraAccessRunnable implements Runnable {
    private final CameraCaptureListener parent;

    private NoCameraAccessRunnable(CameraCaptureListener owner) {
        this.parent = owner;
    }

    /**
     * A fresh task per call, bound to the given owner.
     */
    public static Runnable create(CameraCaptureListener owner) {
        return new NoCameraAccessRunnable(owner);
    }

    @Override
    public void run() {
        parent.showNoAccess();
    }
}
