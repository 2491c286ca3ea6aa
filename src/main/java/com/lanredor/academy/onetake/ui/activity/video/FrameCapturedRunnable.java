/*
 * Updates the capture screen after a frame is taken. It may flash the white overlay, turns the
 * freeze-frame button on or off by the controller's frame count, and, at speed 0 only, reports the
 * count through updateFrameCount. The flash animator feeds each value to updateFreezeFrameAlpha
 * through FrameFlashUpdateListener, and its listener shows the overlay at start and removes it
 * from layout at end.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Posted on the UI thread for each captured frame: flashes the stop-motion frame and turns the
 * done button on once there are enough frames.
 */
class FrameCapturedRunnable implements Runnable {
    /**
     * The owner whose activity holds the speed, the controller and every view touched here.
     */
    final CameraCaptureListener parent;

    FrameCapturedRunnable(CameraCaptureListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Read once into a final local so the anonymous animator listener below can capture it.
        final VideoActivity2 activity = this.parent.activity;
        // At speed 0 each frame flashes the white view to 0.15 alpha for 50 ms, and
        // freeze-frame is enabled from 3 frames; at other speeds it needs 17 frames.
        if (activity.speedValue == 0) {
            com.nineoldandroids.animation.ValueAnimator alphaAnimator1 = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 0.15f);
            alphaAnimator1.setDuration(50L);
            alphaAnimator1.addUpdateListener(FrameFlashUpdateListener.create(this));
            alphaAnimator1.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                    super.onAnimationEnd(animator);
                    activity.freeze_frame_white_view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                    super.onAnimationStart(animator);
                    activity.freeze_frame_white_view.setVisibility(View.VISIBLE);
                }
            });
            alphaAnimator1.start();
            // At speed 0, a count of 2 dims the button to 0.3 and disables it, while a count of 3
            // enables it at full alpha.
            if (activity.cameraController.getFrameCount() >= 3) {
                activity.capture_freezeframe_right_im.setEnabled(true);
                activity.capture_freezeframe_right_im.setAlpha(1.0f);
            } else {
                activity.capture_freezeframe_right_im.setAlpha(0.3f);
                activity.capture_freezeframe_right_im.setEnabled(false);
            }
            activity.updateFrameCount(activity.cameraController.getFrameCount());
        } else if (activity.cameraController.getFrameCount() >= 17) {
            activity.capture_freezeframe_right_im.setAlpha(1.0f);
            activity.capture_freezeframe_right_im.setEnabled(true);
        } else {
            activity.capture_freezeframe_right_im.setAlpha(0.3f);
            activity.capture_freezeframe_right_im.setEnabled(false);
        }
    }

    /**
     * Called for each frame of the flash. The boxed Float is unboxed into setAlpha and runs from
     * 0.0 up to 0.15.
     */
    final void updateFreezeFrameAlpha(com.nineoldandroids.animation.ValueAnimator animator) {
        Float f = (Float) animator.getAnimatedValue();
        this.parent.activity.freeze_frame_white_view.setAlpha(f);
    }
}
