/*
 * Deferred task that hands one ImageView to FilterThumbnailThread.addFilterView, so the view is
 * added on whatever thread executes the task.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.ImageView;

/**
 * Keeps the ImageView reference until run, when it is handed to addFilterView.
 */
final class LoopPreviewFrameAddRunnable implements Runnable {
    /**
     * Despite its name, this field holds a FilterThumbnailThread, not an activity.
     */
    private final FilterThumbnailThread activity;
    private final ImageView imageView;

    private LoopPreviewFrameAddRunnable(FilterThumbnailThread activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public static Runnable create(FilterThumbnailThread activity, ImageView imageView) {
        return new LoopPreviewFrameAddRunnable(activity, imageView);
    }

    @Override
    public void run() {
        activity.addFilterView(imageView);
    }
}
