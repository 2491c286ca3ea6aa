/*
 * Routes clicks on the capture done button to the activity's done handler.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Done-button click forwarded through its own static method; wiring it to another view triggers
 * the done path.
 */
final class CaptureDoneClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    private CaptureDoneClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new CaptureDoneClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Nothing is checked here; whether a click may finish capture at this moment is left
        // entirely to the activity's handler.
        VideoActivity2.onCaptureDoneClick(this.activity, view);
    }
}
