/*
 * Routes clicks on the capture control button to the activity's shared control-click handler.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Control-button click forwarded through its own static method; the view argument is passed on
 * unchanged.
 */
final class CaptureControlClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    /**
     * Only the activity is stored, so this listener carries no state between clicks and every
     * click leads to the same handler call.
     */
    private CaptureControlClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new CaptureControlClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VideoActivity2.handleControlClick(this.activity, view);
    }
}
