/*
 * Routes each frame of a nineoldandroids ValueAnimator to the static
 * VideoActivity2.fadeCurtainOut. It passes both the activity and the animator, so the callee can
 * read the current animated value; the listener keeps no per-animation state.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Invoked for every animator update, so the work in the accessor runs per frame and should stay
 * cheap.
 */
final class CurtainHideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2 activity;

    private CurtainHideUpdateListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2 activity) {
        return new CurtainHideUpdateListener(activity);
    }

    @Override // ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        VideoActivity2.fadeCurtainOut(this.activity, animator);
    }
}
