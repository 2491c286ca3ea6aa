package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Title click forwarded through its own accessor; the view argument is passed on unchanged.
 */
final class VideoTitleClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    private VideoTitleClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoActivity2 activity) {
        return new VideoTitleClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VideoActivity2.handleControlClick(this.activity, view);
    }
}
