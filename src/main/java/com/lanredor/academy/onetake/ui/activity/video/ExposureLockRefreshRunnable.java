/*
 * Runnable that calls VideoActivity2.delayedUpdate when it runs; it keeps its activity for as long
 * as the Runnable itself is held, for example while it waits in a Handler's queue.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Meant for posting with a delay; the activity must still be able to handle the call when it runs.
 */
final class ExposureLockRefreshRunnable implements Runnable {
    private final VideoActivity2 activity;

    private ExposureLockRefreshRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoActivity2 activity) {
        return new ExposureLockRefreshRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.delayedUpdate();
    }
}
