/*
 * Passes clicks from the view it is set on to FilterActivity's handleViewClickK, along with the
 * clicked view. The private constructor means instances come only from create, one new object per
 * call.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickK on the activity.
 */
final class CombinationToggleClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private CombinationToggleClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new CombinationToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickK(view);
    }
}
