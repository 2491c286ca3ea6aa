/*
 * Update listener that relays each frame of the filter-name fade back to the runnable that started
 * it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateFilterNameAlpha, passing the source unchanged.
 */
final class CaptureFilterNameFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final CaptureFilterNameFadeRunnable parent;

    private CaptureFilterNameFadeUpdateListener(CaptureFilterNameFadeRunnable owner) {
        this.parent = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(CaptureFilterNameFadeRunnable owner) {
        return new CaptureFilterNameFadeUpdateListener(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // No state is kept here, so the runnable alone decides what each frame's value does to the
        // view.
        parent.updateFilterNameAlpha(source);
    }
}
