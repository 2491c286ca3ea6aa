/*
 * Drives the capture screen's controls from the record button's animation states. On start, states
 * 0 and 6 set VideoActivity2's recording flags, cache the camera size and either slide the zoom
 * and switch buttons apart or reset the capture layout; states 1, 3, 4 and 5 put the buttons back
 * and stop the timer. On end, the state is handed back to the activity. All work writes the
 * activity's fields and views directly, so this class and VideoActivity2 share that state.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.widgets.Button.VideoCameraIOSButton;

class RecordButtonAnimListener implements VideoCameraIOSButton.AnimListener {

    /**
     * Every callback reads and writes this activity's fields directly.
     */
    final VideoActivity2 activity;

    RecordButtonAnimListener(VideoActivity2 videoActivity2) {
        this.activity = videoActivity2;
    }

    @Override
    public void onAnimationStart2(int state) {
        AppLogger.info("slim", (Object) ("start state:" + state));
        // State 0 prepares recording first and then falls through to the same setup as state 6.
        if (state == 0) {
            activity.prepareRecording();
        }
        switch (state) {
            case 0:
            case 6:
                // States 0 and 6 set up recording: focus unlocked, flash locked, frozen and
                // focusing flags set, and the camera view marked as held.
                activity.isFocusLocked = false;
                activity.setWhiteViewAlpha(0.4f);
                activity.setRotateLayoutVisible(false);
                activity.isFlashLocked = true;
                activity.isFrozen = true;
                activity.isFocusing = true;
                activity.mCameraView.touchHeld = true;
                // Camera size is cached once; in portrait the width and height are swapped so they
                // match the screen axes.
                if (activity.cameraWidth == 0) {
                    // Example: a 1920 by 1080 camera at orientation 0 caches cameraWidth 1080 and
                    // cameraHeight 1920, at 90 it stays 1920 by 1080; a zero width marks the size
                    // as not yet cached.
                    if (activity.mOrientation == 0 || activity.mOrientation == 180) {
                        activity.cameraWidth = activity.mCameraView.getCameraHeight();
                        activity.cameraHeight = activity.mCameraView.getCameraWidth();
                    } else {
                        activity.cameraWidth = activity.mCameraView.getCameraWidth();
                        activity.cameraHeight = activity.mCameraView.getCameraHeight();
                    }
                }
                // When the switch button is fully visible, the zoom and switch buttons slide 30 px
                // apart while the duration timer fades in, and the rest of the setup is skipped.
                if (activity.capture_iv_switch2.getVisibility() == View.VISIBLE && activity.capture_iv_switch2.getAlpha() ==
                        1.0f) {
                    // The update listener gets this listener and both layout params, so each frame
                    // can rewrite the two margins while values run from 0 to 30 over 200 ms.
                    com.nineoldandroids.animation.ValueAnimator slideAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, (float) 30);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) activity.camera_zoom_in_out_tv.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) activity.capture_iv_switch2.getLayoutParams();
                    slideAnimator.addUpdateListener(ZoomSwitchSlideUpdateListener.create(this, layoutParams1, layoutParams2));
                    slideAnimator.setDuration(200L);
                    slideAnimator.start();
                    activity.camera_duration_tv.setVisibility(View.INVISIBLE);
                    // Zoom and switch buttons drop to zero alpha at once (duration 0), while the
                    // duration timer, made invisible just before, fades in over 200 ms.
                    AnimationUtil.animateAlpha(activity.camera_zoom_in_out_tv, 0.0f, 0, null);
                    AnimationUtil.animateAlpha(activity.capture_iv_switch2, 0.0f, 0, null);
                    AnimationUtil.animateAlpha(activity.camera_duration_tv, 1.0f, 200, null);
                    // Returning here skips resetCaptureLayout and showCaptureControls2, which run
                    // only when the switch button is hidden or not fully opaque.
                    return;
                }
                activity.resetCaptureLayout();
                activity.showCaptureControls2();
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) activity.camera_zoom_in_out_tv.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) activity.capture_iv_switch2.getLayoutParams();
                // These states put the buttons back at their resting margins (0 and 60 dp) and
                // show them again, which undoes the slide.
                layoutParams3.leftMargin = 0;
                layoutParams4.leftMargin = ScreenUtil.dpToPx(60.0f);
                activity.camera_zoom_in_out_tv.setLayoutParams(layoutParams3);
                activity.capture_iv_switch2.setLayoutParams(layoutParams4);
                AnimationUtil.animateAlpha(activity.camera_duration_tv, 0.0f, 200, null);
                activity.camera_zoom_in_out_tv.setAlpha(1.0f);
                activity.capture_iv_switch2.setAlpha(1.0f);
                activity.capture_iv_switch2.setVisibility(View.VISIBLE);
                activity.camera_zoom_in_out_tv.setVisibility(View.VISIBLE);
                activity.camera_duration_tv.stopTimer();
                // Stopping the timer and clearing lastClickTime is shared with state 2; these
                // states also restore the buttons.
                activity.lastClickTime = 0;
                break;
            case 2:
                activity.camera_duration_tv.stopTimer();
                activity.lastClickTime = 0;
                break;
            default:
                break;
        }
    }

    final void applySlideAnimation(RelativeLayout.LayoutParams layoutParams1,
                                   RelativeLayout.LayoutParams layoutParams2, com.nineoldandroids.animation.ValueAnimator animator) {
        // The cast matches ofFloat, whose animated values are Floats; the int casts truncate, so
        // with dpToPx(60) at 180 and f = 12.5 the margins become 12 and 167.
        float f = (Float) animator.getAnimatedValue();
        layoutParams1.leftMargin = (int) f;
        // The switch button's margin shrinks from 60 dp by the same amount the zoom label moves,
        // e.g. at f=30 it sits at 60 dp minus 30.
        layoutParams2.leftMargin = ((int) (ScreenUtil.dpToPx(60.0f) - f));
        // Setting the params back on each view is what makes the changed margins take effect.
        activity.camera_zoom_in_out_tv.setLayoutParams(layoutParams1);
        activity.capture_iv_switch2.setLayoutParams(layoutParams2);
    }

    @Override
    public void onAnimationProgress(int state, int progress) {
    }

    @Override
    public void onAnimationEnd2(int state) {
        // The end state is stored in activePointerId before the activity reacts to it.
        activity.activePointerId = state;
        activity.onShutterStateChanged(state);
    }
}
