/*
 * Hooks PublishActivity.scrollToBottomIfNeeded to layout passes. While this listener stays
 * registered with a ViewTreeObserver, every pass calls that method, so it must tolerate repeated
 * calls. Built only through create.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Called on every global layout pass, so scrollToBottomIfNeeded runs again after each layout.
 */
final class GiphySectionScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private GiphySectionScrollLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new GiphySectionScrollLayoutListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        activity.scrollToBottomIfNeeded();
    }
}
