package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickG on the activity.
 */
final class FilterClickListenerG implements View.OnClickListener {
    private final FilterActivity arg$1;

    private FilterClickListenerG(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterClickListenerG(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.handleViewClickG(view);
    }
}
