/*
 * Click listener that forwards every click, with the clicked view, to handleViewClickO on the
 * FilterActivity it was made with. The constructor is private, so create() is the only way to get
 * one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickO on the activity.
 */
final class AddTextClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private AddTextClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new AddTextClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickO(view);
    }
}
