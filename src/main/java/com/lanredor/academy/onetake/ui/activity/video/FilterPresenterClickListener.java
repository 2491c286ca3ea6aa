package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to onRotateClick on the given listener.
 */
final class FilterPresenterClickListener implements View.OnClickListener {
    private final FilterActivity.ToolClickListener activity;

    private FilterPresenterClickListener(FilterActivity.ToolClickListener activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity.ToolClickListener activity) {
        return new FilterPresenterClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRotateClick(view);
    }
}
