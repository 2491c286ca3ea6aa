/*
 * Global layout listener that asks PublishActivity to update its navigation bar height after
 * layout.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.ViewTreeObserver;

/**
 * Called on every global layout pass, so updateNavBarHeight runs again after each layout.
 */
final class NavBarHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PublishActivity activity;

    private NavBarHeightLayoutListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(PublishActivity activity) {
        return new NavBarHeightLayoutListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        // The listener does not unregister itself, so this call repeats on every layout pass until
        // something else removes it.
        activity.updateNavBarHeight();
    }
}
