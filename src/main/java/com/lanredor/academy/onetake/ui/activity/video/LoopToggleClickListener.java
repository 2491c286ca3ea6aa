/*
 * Click listener that sends the clicked view to FilterActivity.handleViewClickF, a path separate
 * from handleViewClick and handleViewClickL used by other listeners.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickF on the activity.
 */
final class LoopToggleClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private LoopToggleClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new LoopToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickF(view);
    }
}
