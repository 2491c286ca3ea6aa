package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickL on the activity.
 */
final class FilterClickListenerL implements View.OnClickListener {
    private final FilterActivity arg$1;

    private FilterClickListenerL(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterClickListenerL(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.handleViewClickL(view);
    }
}
