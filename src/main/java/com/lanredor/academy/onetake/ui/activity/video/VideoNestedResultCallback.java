package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateFreezeFrameAlpha on the nested owner.
 */
final class VideoNestedResultCallback implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final FrameCapturedRunnable arg$1;

    private VideoNestedResultCallback(FrameCapturedRunnable owner) {
        this.arg$1 = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(FrameCapturedRunnable owner) {
        return new VideoNestedResultCallback(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        arg$1.updateFreezeFrameAlpha(source);
    }
}
