/*
 * Links the view tree's global layout pass to PublishActivity.updateTopBarHeight, so the top bar
 * height is worked out again after every layout. The listener holds only the activity and is built
 * through create.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Each global layout pass calls back into the activity; the activity is responsible for removing
 * this listener if it should fire only once.
 */
final class TopBarHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private TopBarHeightLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new TopBarHeightLayoutListener(activity);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        this.activity.updateTopBarHeight();
    }
}
