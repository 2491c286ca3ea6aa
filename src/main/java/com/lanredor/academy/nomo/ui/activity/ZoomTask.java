/*
 * Runnable holding the activity strongly; create returns a fresh instance on every call, and each
 * run delegates the pause check and hiding to the activity.
 */
package com.lanredor.academy.nomo.ui.activity;

/**
 * Runs hideCaptureViewIfPaused whenever it is posted.
 */
final class ZoomTask implements Runnable {

    private final NomoCameraActivity activity;

    private ZoomTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new ZoomTask(activity);
    }

    @Override
    public void run() {
        activity.hideCaptureViewIfPaused();
    }
}
