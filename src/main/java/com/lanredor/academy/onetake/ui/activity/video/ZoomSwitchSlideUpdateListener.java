/*
 * Adapts a nineoldandroids ValueAnimator to RecordButtonAnimListener: on every animation frame it
 * calls applySlideAnimation with the two layout params captured at creation and the animator
 * itself, from which the owner can read the current animated value. The listener keeps no state
 * between frames, so all the sliding work and any limits on it live in the owner.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Holds two LayoutParams that each slide update passes to the owner.
 */
final class ZoomSwitchSlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    /**
     * The same owner receives every frame for as long as the animator keeps this listener.
     */
    private final RecordButtonAnimListener parent;
    private final RelativeLayout.LayoutParams layoutParams1;
    private final RelativeLayout.LayoutParams layoutParams2;

    private ZoomSwitchSlideUpdateListener(RecordButtonAnimListener owner, RelativeLayout.LayoutParams firstParams, RelativeLayout.LayoutParams secondParams) {
        this.parent = owner;
        this.layoutParams1 = firstParams;
        this.layoutParams2 = secondParams;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(RecordButtonAnimListener owner, RelativeLayout.LayoutParams firstParams, RelativeLayout.LayoutParams secondParams) {
        return new ZoomSwitchSlideUpdateListener(owner, firstParams, secondParams);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // First and second params keep their creation order; reversing them would swap which
        // layout gets which change.
        parent.applySlideAnimation(layoutParams1, layoutParams2, source);
    }
}
