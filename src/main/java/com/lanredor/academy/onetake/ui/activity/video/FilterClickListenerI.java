package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a click to onToolClickA on the activity.
 */
final class FilterClickListenerI implements View.OnClickListener {
    private final FilterActivity arg$1;

    private FilterClickListenerI(FilterActivity activity) {
        this.arg$1 = activity;
    }

    public static View.OnClickListener create(FilterActivity activity) {
        return new FilterClickListenerI(activity);
    }

    @Override
    public void onClick(View view) {
        arg$1.onToolClickA(view);
    }
}
