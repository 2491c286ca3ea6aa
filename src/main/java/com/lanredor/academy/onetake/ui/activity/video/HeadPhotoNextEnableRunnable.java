/*
 * Deferred task that passes one View to the static SelectHeadPhotoActivity.updateView when it
 * runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Captures only the view, not an activity, so it can run after the activity is gone without
 * touching it.
 */
final class HeadPhotoNextEnableRunnable implements Runnable {
    private final View view;

    private HeadPhotoNextEnableRunnable(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new HeadPhotoNextEnableRunnable(view);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The view given to create is passed as is; any null or state check is left to updateView.
        SelectHeadPhotoActivity.updateView(this.view);
    }
}
