package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls onFirstStart.
 */
final class FilterRunnable12 implements Runnable {
    private final FilterPlaybackListener activity;

    private FilterRunnable12(FilterPlaybackListener activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterPlaybackListener activity) {
        return new FilterRunnable12(activity);
    }

    @Override
    public void run() {
        activity.onFirstStart();
    }
}
