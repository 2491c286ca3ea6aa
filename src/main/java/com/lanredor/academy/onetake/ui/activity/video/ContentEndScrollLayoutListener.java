/*
 * Connects a ViewTreeObserver global layout callback to PublishActivity.scrollToPendingPosition,
 * so the scroll is attempted each time the observed tree is laid out. It holds the activity
 * strongly, which keeps the activity reachable for as long as the listener stays registered.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Fires on every layout pass of the observed tree, so the refresh it triggers runs repeatedly
 * unless the activity unregisters it.
 */
final class ContentEndScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private ContentEndScrollLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new ContentEndScrollLayoutListener(activity);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        this.activity.scrollToPendingPosition();
    }
}
