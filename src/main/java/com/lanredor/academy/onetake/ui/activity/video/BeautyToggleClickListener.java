package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to onToolClickA on the activity.
 */
final class BeautyToggleClickListener implements View.OnClickListener {
    private final FilterActivity arg$1;

    private BeautyToggleClickListener(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new BeautyToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.onToolClickA(view);
    }
}
