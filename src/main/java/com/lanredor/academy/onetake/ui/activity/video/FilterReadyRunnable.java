/*
 * Lets showFilterReady on a FilterThumbnailThread be passed around as a Runnable. The private
 * constructor leaves create as the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls showFilterReady.
 */
final class FilterReadyRunnable implements Runnable {
    private final FilterThumbnailThread activity;

    private FilterReadyRunnable(FilterThumbnailThread activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterThumbnailThread activity) {
        return new FilterReadyRunnable(activity);
    }

    @Override
    public void run() {
        activity.showFilterReady();
    }
}
