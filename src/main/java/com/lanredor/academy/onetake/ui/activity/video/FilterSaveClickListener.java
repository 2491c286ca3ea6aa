/*
 * Adapts FilterActivity.handleViewClick to View.OnClickListener and passes the clicked view
 * through unchanged. The private constructor leaves create as the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClick on the activity.
 */
final class FilterSaveClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private FilterSaveClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterSaveClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClick(view);
    }
}
