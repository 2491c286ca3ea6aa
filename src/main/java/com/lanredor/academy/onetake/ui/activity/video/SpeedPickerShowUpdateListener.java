/*
 * Connects each frame of the speed picker's show animation to
 * SpeedPickerShowRunnable.updateSpeedRootLayout. It hands over the LayoutParams given at creation
 * together with the animator that fired.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Keeps the same LayoutParams instance between updates, so changes made by the owner build up on
 * that one object.
 */
final class SpeedPickerShowUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final SpeedPickerShowRunnable parent;
    /**
     * This is the same params object the runnable already set on speed_root; each frame edits it
     * and applies it again.
     */
    private final RelativeLayout.LayoutParams layoutParams;

    private SpeedPickerShowUpdateListener(SpeedPickerShowRunnable owner, RelativeLayout.LayoutParams params) {
        this.parent = owner;
        this.layoutParams = params;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(SpeedPickerShowRunnable owner, RelativeLayout.LayoutParams params) {
        return new SpeedPickerShowUpdateListener(owner, params);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // The params come before the source, matching the owner's parameter order.
        parent.updateSpeedRootLayout(layoutParams, source);
    }
}
