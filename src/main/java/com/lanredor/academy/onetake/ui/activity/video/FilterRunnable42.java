package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls showFilterReady.
 */
final class FilterRunnable42 implements Runnable {
    private final FilterThumbnailThread activity;

    private FilterRunnable42(FilterThumbnailThread activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterThumbnailThread activity) {
        return new FilterRunnable42(activity);
    }

    @Override
    public void run() {
        activity.showFilterReady();
    }
}
