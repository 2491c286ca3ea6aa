/*
 * Forwards each update of a nineoldandroids ValueAnimator to VideoActivity2.handleSession on the
 * stored activity. The listener keeps no state of its own, so the callee decides what each frame
 * changes.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Adapts the ValueAnimator callback to the activity, passing the source object through unchanged.
 */
final class CurtainShowUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2 activity;

    private CurtainShowUpdateListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2 activity) {
        return new CurtainShowUpdateListener(activity);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        activity.handleSession(source);
    }
}
