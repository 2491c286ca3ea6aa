/*
 * Animator listener that forwards every frame of a ValueAnimator to
 * CaptureHandlerCallback.updateSlidebarAlpha.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateSlidebarAlpha, passing the source unchanged.
 */
final class LaunchHintFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final CaptureHandlerCallback parent;

    private LaunchHintFadeUpdateListener(CaptureHandlerCallback owner) {
        this.parent = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(CaptureHandlerCallback owner) {
        return new LaunchHintFadeUpdateListener(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // Update listeners are called once per animation frame, so updateSlidebarAlpha runs on
        // every frame of the fade and gets the animator, not an already read value.
        parent.updateSlidebarAlpha(source);
    }
}
