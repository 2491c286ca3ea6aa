/*
 * Shows the speed picker. run sizes the speed root to the stop-motion label plus a margin, then
 * starts a 200 ms linear animation from 0 to 1. Each frame reaches updateSpeedRootLayout through
 * SpeedPickerShowUpdateListener, which fades the picker scroll view in and moves the root's top
 * margin, all on the same params object.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.media.ScreenUtil;
import com.nineoldandroids.animation.ValueAnimator;

class SpeedPickerShowRunnable implements Runnable {
    final VideoActivity2 activity;

    SpeedPickerShowRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getWidth returns 0 if the label has not been laid out yet, which would leave the root
        // only 60 dp wide.
        int width = this.activity.speed_stop_motion_tv.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.speed_root.getLayoutParams();
        // The root is widened to the label width plus 60 dp before fading in, so the text is not
        // clipped.
        layoutParams.width = width + ScreenUtil.dpToPx(60.0f);
        this.activity.speed_root.setLayoutParams(layoutParams);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(SpeedPickerShowUpdateListener.create(this, layoutParams));
        animator.addListener(new SpeedPickerShowListener(this));
        animator.start();
    }

    final void updateSpeedRootLayout(RelativeLayout.LayoutParams layoutParams, ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.activity.choose_speed_scroll_view.setAlpha(value);
        // The top margin moves from 0 to 10 dp together with alpha from 0 to 1.
        layoutParams.topMargin = (int) (value * ScreenUtil.dpToPx(10.0f));
        this.activity.speed_root.setLayoutParams(layoutParams);
    }
}
