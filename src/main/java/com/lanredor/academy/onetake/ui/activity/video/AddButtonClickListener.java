/*
 * Click listener that forwards every click, with the clicked view, to onToolClickZ on the
 * FilterActivity it was made with. The constructor is private, so create() is the only way to get
 * one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to onToolClickZ on the activity.
 */
final class AddButtonClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private AddButtonClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new AddButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onToolClickZ(view);
    }
}
