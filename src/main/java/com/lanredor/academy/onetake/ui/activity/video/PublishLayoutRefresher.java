package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Called on every global layout pass, so scrollToBottomIfNeeded runs again after each layout.
 */
final class PublishLayoutRefresher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private PublishLayoutRefresher(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new PublishLayoutRefresher(activity);
    }

    @Override
    public void onGlobalLayout() {
        activity.scrollToBottomIfNeeded();
    }
}
