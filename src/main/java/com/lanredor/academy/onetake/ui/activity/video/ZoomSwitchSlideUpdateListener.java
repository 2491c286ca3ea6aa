package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Holds two LayoutParams that each slide update passes to the owner.
 */
final class ZoomSwitchSlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final RecordButtonAnimListener arg$1;
    private final RelativeLayout.LayoutParams arg$2;
    private final RelativeLayout.LayoutParams arg$3;

    private ZoomSwitchSlideUpdateListener(RecordButtonAnimListener owner, RelativeLayout.LayoutParams firstParams, RelativeLayout.LayoutParams secondParams) {
        this.arg$1 = owner;
        this.arg$2 = firstParams;
        this.arg$3 = secondParams;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(RecordButtonAnimListener owner, RelativeLayout.LayoutParams firstParams, RelativeLayout.LayoutParams secondParams) {
        return new ZoomSwitchSlideUpdateListener(owner, firstParams, secondParams);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // First and second params keep their creation order; reversing them would swap which
        // layout gets which change.
        arg$1.applySlideAnimation(arg$2, arg$3, source);
    }
}
