package com.lanredor.academy.onetake.ui.activity.video;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class VideoActivity2$18$1 extends AnimatorListenerAdapter {
    final VideoActivity2$18 parent;

    VideoActivity2$18$1(VideoActivity2$18 parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Adds nothing beyond the base end behaviour.
        super.onAnimationEnd(animation);
    }
}
