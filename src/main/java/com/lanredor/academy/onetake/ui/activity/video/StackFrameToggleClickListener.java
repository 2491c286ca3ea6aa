/*
 * Binds a view click to FilterActivity.handleViewClickG, passing the clicked view. Apart from the
 * activity reference the listener has no state, so one instance can serve any number of views.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickG on the activity.
 */
final class StackFrameToggleClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private StackFrameToggleClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new StackFrameToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickG(view);
    }
}
