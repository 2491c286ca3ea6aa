package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Called once per animation update; the captured layout params are the same instance each time, so
 * the activity mutates them in place.
 */
final class VideoLayoutAnimationListener implements com.f.a.l.b_2 {
    private final VideoActivity2 activity;
    private final RelativeLayout.LayoutParams layoutParams;

    private VideoLayoutAnimationListener(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    public static com.f.a.l.b_2 create(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        return new VideoLayoutAnimationListener(activity, layoutParams);
    }

    @Override // com.f.a.l.b_2
    public void a(com.f.a.l animator) {
        VideoActivity2.access$26200(this.activity, this.layoutParams, animator);
    }
}
