/*
 * Click listener that routes panel item clicks into FilterActivity.handleViewClick, the same entry
 * point PlayPauseClickListener uses, so the activity tells items apart by view.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to handleViewClick on the activity given at creation; the listener holds a
 * reference to that activity.
 */
final class PanelItemClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private PanelItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new PanelItemClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClick(view);
    }
}
