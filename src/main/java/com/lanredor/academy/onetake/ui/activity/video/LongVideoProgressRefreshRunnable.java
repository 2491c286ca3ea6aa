/*
 * Deferred task that calls refreshVideo on the VideoActivity2 bound at creation, each time it is
 * run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Refresh is invoked as soon as the runnable executes; nothing here checks whether the activity is
 * still active.
 */
final class LongVideoProgressRefreshRunnable implements Runnable {
    private final VideoActivity2 activity;

    private LongVideoProgressRefreshRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Returns a new runnable per call, so code that later removes it from a handler queue must
     * keep this exact instance.
     */
    public static Runnable create(VideoActivity2 activity) {
        return new LongVideoProgressRefreshRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.refreshVideo();
    }
}
