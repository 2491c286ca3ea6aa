package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickK on the activity.
 */
final class FilterClickListenerK implements View.OnClickListener {
    private final FilterActivity arg$1;

    private FilterClickListenerK(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterClickListenerK(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.handleViewClickK(view);
    }
}
