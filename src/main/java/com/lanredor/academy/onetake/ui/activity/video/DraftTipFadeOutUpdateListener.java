/*
 * Connects the draft tip's fade-out animator to DraftTipFadeOutRunnable.updatePopAlpha once per
 * frame. The alpha change lives on the runnable, while this class only supplies the
 * AnimatorUpdateListener interface.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.ValueAnimator;

/**
 * Forwards every animator frame to updatePopAlpha, which reads the animated value from the
 * ValueAnimator.
 */
final class DraftTipFadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DraftTipFadeOutRunnable parent;

    private DraftTipFadeOutUpdateListener(DraftTipFadeOutRunnable owner) {
        this.parent = owner;
    }

    public static ValueAnimator.AnimatorUpdateListener create(DraftTipFadeOutRunnable owner) {
        return new DraftTipFadeOutUpdateListener(owner);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        parent.updatePopAlpha(valueAnimator);
    }
}
