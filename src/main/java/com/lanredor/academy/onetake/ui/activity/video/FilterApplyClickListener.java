package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Clicks go to onMusicSplitDone on the activity passed to create, with the clicked view.
 */
final class FilterApplyClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private FilterApplyClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterApplyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onMusicSplitDone(view);
    }
}
