package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards tab clicks to handleChooseTab; the clicked view is passed through unchanged.
 */
final class FilterTabClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private FilterTabClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterTabClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleChooseTab(view);
    }
}
