/*
 * Holds the three views of one viewer page: the root view that the pager adds, a background view,
 * and the image view that receives the loaded bitmap. The constructor sets them once, and the
 * getters only read them.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.view.View;
import android.widget.ImageView;

public abstract class ImageWatcherItemViews {
    private View contentView;
    private View backgroundView;
    private ImageView imageView;


    public View getContentView() {
        return contentView;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageWatcherItemViews(View contentView, View backgroundView, ImageView imageView) {
        this.contentView = contentView;
        this.backgroundView = backgroundView;
        this.imageView = imageView;
    }
}
