/*
 * Touch listener that delegates preview touches to the static VideoActivity2.onPreviewTouch
 * together with the bound activity, the view and the motion event.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * The boolean returned decides whether the touch is consumed, so the accessor's result must be
 * passed back exactly.
 */
final class PreviewTouchListener implements View.OnTouchListener {
    private final VideoActivity2 activity;

    private PreviewTouchListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(VideoActivity2 activity) {
        return new PreviewTouchListener(activity);
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The activity is passed explicitly because this listener is a separate class, not an
        // inner one with an implicit outer reference.
        return VideoActivity2.onPreviewTouch(this.activity, view, motionEvent);
    }
}
