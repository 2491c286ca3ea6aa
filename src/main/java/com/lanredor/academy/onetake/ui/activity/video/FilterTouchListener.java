/*
 * Adapts a FilterActivity.ToolClickListener to View.OnTouchListener by passing each touch to its
 * onRotateTouch.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;

final class FilterTouchListener implements View.OnTouchListener {
    private final FilterActivity.ToolClickListener activity;

    private FilterTouchListener(FilterActivity.ToolClickListener activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(FilterActivity.ToolClickListener activity) {
        return new FilterTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Android takes a true return as "event consumed", so that value decides whether the
        // view's own touch handling still runs.
        return activity.onRotateTouch(view, event);
    }
}
