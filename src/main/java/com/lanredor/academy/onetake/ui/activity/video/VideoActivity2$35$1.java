package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.nineoldandroids.animation.Animator;

class VideoActivity2$35$1 extends SimpleAnimationListener {
    final VideoActivity2$35 parent;

    VideoActivity2$35$1(VideoActivity2$35 parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // After fading to zero the view becomes invisible, so it keeps its space but is no longer
        // shown.
        this.parent.activity.capture_filter_pic_or_video_ra.setVisibility(4);
    }
}
