/*
 * Connects a View.OnClickListener to FilterActivity.onEditCancelClick. It keeps only the activity
 * reference, so one instance can be shared by several views without interference.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Clicks go to onEditCancelClick on the activity passed to create, with the clicked view.
 */
final class EffectCancelClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private EffectCancelClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new EffectCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onEditCancelClick(view);
    }
}
