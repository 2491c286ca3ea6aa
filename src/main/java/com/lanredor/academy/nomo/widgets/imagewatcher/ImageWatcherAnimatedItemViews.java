/*
 * Adds a fourth view, the sticky view, to the content, background and image views the parent class
 * holds. The sticky view is given at construction and getStickyView hands it back unchanged.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.view.View;
import android.widget.ImageView;

/**
 * Page views with a sticky view: a part of the page that the pager adapter keeps hidden while
 * the opening animation runs and fades in when it ends.
 */
public class ImageWatcherAnimatedItemViews extends ImageWatcherItemViews {
    private View stickyView;

    public ImageWatcherAnimatedItemViews(View contentView, View backgroundView, ImageView imageView, View stickyView) {
        super(contentView, backgroundView, imageView);
        this.stickyView = stickyView;
    }

    public View getStickyView() {
        return stickyView;
    }
}
