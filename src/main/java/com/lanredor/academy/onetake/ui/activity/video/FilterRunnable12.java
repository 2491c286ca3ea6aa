package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls onFirstStart.
 */
final class FilterRunnable12 implements Runnable {
    private final FilterActivity$12 activity;

    private FilterRunnable12(FilterActivity$12 activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterActivity$12 activity) {
        return new FilterRunnable12(activity);
    }

    @Override
    public void run() {
        activity.onFirstStart();
    }
}
