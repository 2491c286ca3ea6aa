/*
 * Sends tab clicks on the edit screen to FilterActivity.handleChooseTab. One listener can serve
 * every tab, because the handler tells the tabs apart by the view it receives.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards tab clicks to handleChooseTab; the clicked view is passed through unchanged.
 */
final class TopTabClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private TopTabClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new TopTabClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleChooseTab(view);
    }
}
