/*
 * Lets a view's click drive the rotate tool. The listener holds the tool-click receiver and hands
 * the clicked view to its onRotateClick, with no filtering or state beyond that reference.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to onRotateClick on the given listener.
 */
final class RotateClickListener implements View.OnClickListener {
    private final FilterActivity.ToolClickListener activity;

    private RotateClickListener(FilterActivity.ToolClickListener activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity.ToolClickListener activity) {
        return new RotateClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRotateClick(view);
    }
}
