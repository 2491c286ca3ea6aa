/*
 * Touch listener that lets VideoActivity2's static onPickerOutsideTouch handle touches on a view,
 * passing the bound activity with the view and event.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * Separate from PreviewTouchListener only by the method it calls; its return value likewise
 * controls event consumption.
 */
final class PickerDismissTouchListener implements View.OnTouchListener {
    private final VideoActivity2 activity;

    private PickerDismissTouchListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(VideoActivity2 activity) {
        return new PickerDismissTouchListener(activity);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event so the view's own handling does not see it; false lets
        // it continue.
        return VideoActivity2.onPickerOutsideTouch(this.activity, view, motionEvent);
    }
}
