/*
 * Animation end hook for a ShutterTouchListener that, when the animation ends, hides
 * capture_filter_pic_or_video_ra on the activity reached through that listener.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.nineoldandroids.animation.Animator;

class ModeIndicatorHideListener extends SimpleAnimationListener {
    final ShutterTouchListener parent;

    ModeIndicatorHideListener(ShutterTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The base end handler runs first, so SimpleAnimationListener's own end handling still
        // happens before the view is hidden.
        super.onAnimationEnd(animation);
        // After fading to zero the view becomes invisible, so it keeps its space but is no longer
        // shown.
        this.parent.activity.capture_filter_pic_or_video_ra.setVisibility(View.INVISIBLE);
    }
}
