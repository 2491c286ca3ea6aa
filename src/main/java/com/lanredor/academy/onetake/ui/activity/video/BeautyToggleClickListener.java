/*
 * Click listener that forwards every click, with the clicked view, to onToolClickA on the
 * FilterActivity it was made with. The constructor is private, so create() is the only way to get
 * one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to onToolClickA on the activity.
 */
final class BeautyToggleClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private BeautyToggleClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new BeautyToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onToolClickA(view);
    }
}
