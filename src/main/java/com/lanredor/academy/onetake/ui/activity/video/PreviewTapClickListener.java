/*
 * Click listener that sends taps to FilterActivity.handleViewClickL, separate from the
 * handleViewClick and handleViewClickF paths other listeners use.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickL on the activity.
 */
final class PreviewTapClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private PreviewTapClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new PreviewTapClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickL(view);
    }
}
