/*
 * Animator listener for the filter-name fade. It shows the name when the fade starts, and when the
 * fade ends it hides the name and clears the activity's stored animator. It reaches the activity
 * through the runnable that built the fade.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CaptureFilterNameFadeListener extends AnimatorListenerAdapter {
    /**
     * The activity is read through this runnable, and the listener keeps no view reference of its
     * own.
     */
    final CaptureFilterNameFadeRunnable parent;

    CaptureFilterNameFadeListener(CaptureFilterNameFadeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // End: the name is hidden and alpha reset to 1.0 so the next show starts opaque; the
        // animator reference is dropped.
        super.onAnimationEnd(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(View.INVISIBLE);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.parent.activity.progressAnimator = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Alpha is forced back to 1.0 even though the runnable already set it, so a start from any
        // other state still shows the name fully opaque.
        super.onAnimationStart(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.parent.activity.progressAnimator = null;
    }
}
