package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Keeps the same LayoutParams instance between updates, so changes made by the owner build up on
 * that one object.
 */
final class SpeedPickerShowUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final SpeedPickerShowRunnable arg$1;
    private final RelativeLayout.LayoutParams arg$2;

    private SpeedPickerShowUpdateListener(SpeedPickerShowRunnable owner, RelativeLayout.LayoutParams params) {
        this.arg$1 = owner;
        this.arg$2 = params;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(SpeedPickerShowRunnable owner, RelativeLayout.LayoutParams params) {
        return new SpeedPickerShowUpdateListener(owner, params);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // The params come before the source, matching the owner's parameter order.
        arg$1.updateSpeedRootLayout(arg$2, source);
    }
}
