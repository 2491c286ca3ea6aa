/*
 * Adapts FrameCapturedRunnable.updateFreezeFrameAlpha to an AnimatorUpdateListener, so the flash
 * animator in FrameCapturedRunnable.run can set the white overlay's alpha on each frame. Built
 * only through create.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateFreezeFrameAlpha on the nested owner.
 */
final class FrameFlashUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final FrameCapturedRunnable parent;

    private FrameFlashUpdateListener(FrameCapturedRunnable owner) {
        this.parent = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(FrameCapturedRunnable owner) {
        return new FrameFlashUpdateListener(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        parent.updateFreezeFrameAlpha(source);
    }
}
