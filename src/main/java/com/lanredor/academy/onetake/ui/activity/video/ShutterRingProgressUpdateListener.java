package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The float is fixed at creation, so every update uses the same value together with the current
 * source.
 */
final class ShutterRingProgressUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final ShutterRingTickRunnable arg$1;
    private final float arg$2;

    private ShutterRingProgressUpdateListener(ShutterRingTickRunnable owner, float value) {
        this.arg$1 = owner;
        this.arg$2 = value;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(ShutterRingTickRunnable owner, float value) {
        return new ShutterRingProgressUpdateListener(owner, value);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        arg$1.updateProgressByTime(arg$2, source);
    }
}
