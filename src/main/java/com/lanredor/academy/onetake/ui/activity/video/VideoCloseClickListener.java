package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Click forwarded via static accessor with the clicked view; one instance may serve several views.
 */
final class VideoCloseClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    private VideoCloseClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new VideoCloseClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VideoActivity2.onCloseClick(this.activity, view);
    }
}
