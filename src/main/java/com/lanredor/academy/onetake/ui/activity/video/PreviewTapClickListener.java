package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickL on the activity.
 */
final class PreviewTapClickListener implements View.OnClickListener {
    private final FilterActivity arg$1;

    private PreviewTapClickListener(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new PreviewTapClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.handleViewClickL(view);
    }
}
