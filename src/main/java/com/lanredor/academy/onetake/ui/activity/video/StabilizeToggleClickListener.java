/*
 * Binds a view click to FilterActivity.handleViewClickH, passing the clicked view. Apart from the
 * activity reference the listener has no state, so one instance can serve any number of views.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickH on the activity.
 */
final class StabilizeToggleClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private StabilizeToggleClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new StabilizeToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickH(view);
    }
}
