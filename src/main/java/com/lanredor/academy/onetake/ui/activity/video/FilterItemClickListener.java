package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to handleViewClick on the activity given at creation; the listener holds a
 * reference to that activity.
 */
final class FilterItemClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private FilterItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterItemClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClick(view);
    }
}
