package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickK on the activity.
 */
final class CombinationToggleClickListener implements View.OnClickListener {
    private final FilterActivity arg$1;

    private CombinationToggleClickListener(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new CombinationToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.handleViewClickK(view);
    }
}
