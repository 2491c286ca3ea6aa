/*
 * End-of-animation listener that changes state on the activity behind a CaptureHandlerCallback;
 * only onAnimationEnd is overridden, so other animation events fall through to
 * SimpleAnimationListener.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.nineoldandroids.animation.Animator;

class LaunchHintFadeEndListener extends SimpleAnimationListener {
    /**
     * Package-private, so the chain parent.activity leads to the activity's camera view and its
     * flags.
     */
    final CaptureHandlerCallback parent;

    LaunchHintFadeEndListener(CaptureHandlerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs when the fade-out back to half alpha finishes: the camera control is disabled and
        // the blink cycle is armed to run again on the next 102 message.
        this.parent.activity.mCameraView.getCamera().setEnabled(false);
        // Set after the camera control is disabled, so on this thread the flag only reads true
        // once the control is already off.
        this.parent.activity.isFirstLaunch = true;
    }
}
