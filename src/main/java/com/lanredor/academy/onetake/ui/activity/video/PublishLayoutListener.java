package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Called on every global layout pass, so updateNavBarHeight runs again after each layout.
 */
final class PublishLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private PublishLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new PublishLayoutListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        activity.updateNavBarHeight();
    }
}
