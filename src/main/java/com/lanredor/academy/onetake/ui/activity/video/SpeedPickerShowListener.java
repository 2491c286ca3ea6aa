/*
 * Receives the end of the speed picker's show animation for SpeedPickerShowRunnable, which
 * attaches it next to the update listener before starting the animator.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SpeedPickerShowListener extends AnimatorListenerAdapter {
    final SpeedPickerShowRunnable parent;

    SpeedPickerShowListener(SpeedPickerShowRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Adds nothing beyond the base end behaviour.
        super.onAnimationEnd(animation);
    }
}
