package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * Separate from the first touch listener only by the accessor it calls; its return value likewise
 * controls event consumption.
 */
final class VideoSecondTouchListener implements View.OnTouchListener {
    private final VideoActivity2 activity;

    private VideoSecondTouchListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(VideoActivity2 activity) {
        return new VideoSecondTouchListener(activity);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return VideoActivity2.onPickerOutsideTouch(this.activity, view, motionEvent);
    }
}
