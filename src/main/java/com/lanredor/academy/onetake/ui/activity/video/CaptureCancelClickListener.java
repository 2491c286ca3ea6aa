/*
 * Turns a click on a cancel or close view into a call to the activity's close handler.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Click forwarded via static accessor with the clicked view; one instance may serve several views.
 */
final class CaptureCancelClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    /**
     * Only the activity is held and there is no per-click state, so nothing here needs resetting
     * between clicks.
     */
    private CaptureCancelClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new CaptureCancelClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VideoActivity2.onCloseClick(this.activity, view);
    }
}
