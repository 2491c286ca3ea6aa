package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Share click forwarded through its own accessor; wiring it to another view triggers the share
 * path.
 */
final class VideoShareClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    private VideoShareClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new VideoShareClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VideoActivity2.onCaptureDoneClick(this.activity, view);
    }
}
