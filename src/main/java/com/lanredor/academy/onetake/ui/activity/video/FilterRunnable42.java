package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls showFilterReady.
 */
final class FilterRunnable42 implements Runnable {
    private final FilterActivity$42 activity;

    private FilterRunnable42(FilterActivity$42 activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterActivity$42 activity) {
        return new FilterRunnable42(activity);
    }

    @Override
    public void run() {
        activity.showFilterReady();
    }
}
