/*
 * Lets onFirstStart on a FilterPlaybackListener be posted as a Runnable. Nothing here checks
 * hasStarted, so each run repeats the first-start setup.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls onFirstStart.
 */
final class FilterPlaybackStartRunnable implements Runnable {
    private final FilterPlaybackListener activity;

    private FilterPlaybackStartRunnable(FilterPlaybackListener activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterPlaybackListener activity) {
        return new FilterPlaybackStartRunnable(activity);
    }

    @Override
    public void run() {
        activity.onFirstStart();
    }
}
