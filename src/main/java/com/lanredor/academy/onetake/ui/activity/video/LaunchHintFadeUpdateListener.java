package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateSlidebarAlpha, passing the source unchanged.
 */
final class LaunchHintFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final CaptureHandlerCallback arg$1;

    private LaunchHintFadeUpdateListener(CaptureHandlerCallback owner) {
        this.arg$1 = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(CaptureHandlerCallback owner) {
        return new LaunchHintFadeUpdateListener(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        arg$1.updateSlidebarAlpha(source);
    }
}
