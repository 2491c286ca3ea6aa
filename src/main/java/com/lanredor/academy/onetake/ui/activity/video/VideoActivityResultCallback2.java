package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateFilterNameAlpha, passing the source unchanged.
 */
final class VideoActivityResultCallback2 implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2$12 arg$1;

    private VideoActivityResultCallback2(VideoActivity2$12 owner) {
        this.arg$1 = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2$12 owner) {
        return new VideoActivityResultCallback2(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        arg$1.updateFilterNameAlpha(source);
    }
}
