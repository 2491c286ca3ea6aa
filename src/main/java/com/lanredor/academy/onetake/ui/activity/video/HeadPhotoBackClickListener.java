/*
 * Click listener that hands the clicked view and its SelectHeadPhotoActivity to the activity's
 * static handleBackClick, so all of the click handling stays in the activity.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards clicks through a static accessor; holding the activity means a view outliving it keeps
 * the activity reachable.
 */
final class HeadPhotoBackClickListener implements View.OnClickListener {
    private final SelectHeadPhotoActivity activity;

    private HeadPhotoBackClickListener(SelectHeadPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only way to build one; the activity passed here
     * receives every later click.
     */
    public static View.OnClickListener create(SelectHeadPhotoActivity activity) {
        return new HeadPhotoBackClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SelectHeadPhotoActivity.handleBackClick(this.activity, view);
    }
}
