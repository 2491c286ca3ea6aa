package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.ImageView;

/**
 * Keeps the ImageView reference until run, when it is handed to addFilterView.
 */
final class FilterImageRunnable implements Runnable {
    private final FilterActivity$42 activity;
    private final ImageView imageView;

    private FilterImageRunnable(FilterActivity$42 activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public static Runnable create(FilterActivity$42 activity, ImageView imageView) {
        return new FilterImageRunnable(activity, imageView);
    }

    @Override
    public void run() {
        activity.addFilterView(imageView);
    }
}
