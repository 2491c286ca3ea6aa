/*
 * Forwards every click it receives to FilterActivity.handleViewClickJ, which closes the effect
 * ruler and keeps the values that were set; create is the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to handleViewClickJ on the activity.
 */
final class EffectDoneClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private EffectDoneClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new EffectDoneClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleViewClickJ(view);
    }
}
