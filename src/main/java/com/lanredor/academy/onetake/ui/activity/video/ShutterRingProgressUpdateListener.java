/*
 * Connects animator frames to the shutter ring. On every update it passes its stored float and the
 * firing animator to updateProgressByTime, which divides the animated value by that float.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The float is fixed at creation, so every update uses the same value together with the current
 * source.
 */
final class ShutterRingProgressUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final ShutterRingTickRunnable parent;
    private final float progress;

    private ShutterRingProgressUpdateListener(ShutterRingTickRunnable owner, float value) {
        this.parent = owner;
        this.progress = value;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(ShutterRingTickRunnable owner, float value) {
        return new ShutterRingProgressUpdateListener(owner, value);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // ShutterRingTickRunnable supplies the ring's maximum as this float, so each frame gives
        // the ring a fraction of that maximum.
        parent.updateProgressByTime(progress, source);
    }
}
