/*
 * Builds and starts a 200 ms fade of the filter-name view from opaque to transparent. The animator
 * goes into the activity's progressAnimator field, an update listener feeds each frame into
 * updateFilterNameAlpha, and a separate listener restores the view when the fade finishes.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class CaptureFilterNameFadeRunnable implements Runnable {
    final VideoActivity2 activity;

    CaptureFilterNameFadeRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Called on the animation class first, before any new animator is built; the filter name
        // is then shown opaque and faded from 1.0 to 0.0 over 200 ms.
        ValueAnimator.clearAllAnimations();
        this.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        // The animator is kept on the activity, so the end listener can clear it.
        this.activity.progressAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.activity.progressAnimator.setDuration(200L);
        this.activity.progressAnimator.addUpdateListener(CaptureFilterNameFadeUpdateListener.create(this));
        this.activity.progressAnimator.addListener(new CaptureFilterNameFadeListener(this));
        this.activity.progressAnimator.start();
    }

    /**
     * Reads the current value from the animator and applies it as the view's alpha, for example
     * about 0.5 halfway through the 200 ms. The value is a Float because the animator was built
     * with ofFloat.
     */
    final void updateFilterNameAlpha(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.activity.capture_filter_name_rl.setAlpha(alpha);
    }
}
