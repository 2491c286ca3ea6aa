/*
 * On the first layout the old width and height are 0, as with View.onSizeChanged.
 */
package com.lanredor.academy.onetake.common.listener;

/**
 * Hears a view's size changes, with the new and the old size in pixels (as View.onSizeChanged).
 */
public interface SizeChangeCallback {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
