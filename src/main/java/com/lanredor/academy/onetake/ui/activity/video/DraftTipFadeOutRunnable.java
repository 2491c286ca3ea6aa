/*
 * Runs the tip's fade-out with a 300 ms android.animation ValueAnimator. Each frame goes through
 * DraftTipFadeOutUpdateListener to updatePopAlpha, and DraftTipHideListener hides the popup at the
 * end. The popup is reached through the fade-in callback's parent chain.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.ValueAnimator;

class DraftTipFadeOutRunnable implements Runnable {
    final DraftTipFadeInCallback parent;

    DraftTipFadeOutRunnable(DraftTipFadeInCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Any running view animation is cleared first so it does not fight the 300 ms alpha fade
        // from 1.0 to 0.0.
        this.parent.parent.activity.capture_pop_rl.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(300);
        animator.addUpdateListener(DraftTipFadeOutUpdateListener.create(this));
        animator.addListener(new DraftTipHideListener(this));
        animator.start();
    }

    final void updatePopAlpha(ValueAnimator animation) {
        // The cast holds because the animator is built with ofFloat, which yields Float values.
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.parent.parent.activity.capture_pop_rl.setAlpha(alpha);
    }
}
