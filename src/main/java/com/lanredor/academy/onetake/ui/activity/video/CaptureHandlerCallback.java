/*
 * Dispatches the capture screen's Handler messages by their what code to activity actions. Message
 * 102 drives a first-launch blink loop: each step advances activity.cameraState and starts a short
 * slide-bar animation with callbacks built from this object, and the onBlinkStep methods here send
 * 102 again. The return value tells the Handler whether the message was consumed.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

class CaptureHandlerCallback implements Handler.Callback {
    final VideoActivity2 activity;

    CaptureHandlerCallback(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 105, 10, 103 and 104 report handled; 106, 107, 102 and any other code fall
        // through to the branch that returns false.
        boolean result = true;
        if (msg.what == 105) {
            this.activity.hideLoopView();
        } else if (msg.what == 10) {
            this.activity.checkStoragePermission();
        } else if (msg.what != 103) {
            if (msg.what == 104) {
                this.activity.fadeOutSlideBar();
            } else if (msg.what == 106) {
                if (this.activity.capture_touch_view.isShown()) {
                    if (this.activity.couldSendGoneFocus) {
                        this.activity.couldSendGoneFocus = false;
                        // The flag is cleared before animating so repeated 106 messages start only
                        // one fade until something sets it again.
                        this.activity.capture_touch_view.animateTouchAlpha(0.5f, 500, FocusDimEndCallback.create(this));
                    }
                }
            } else {
                // A 107 starts recording and then drops to the false result below, because it is
                // not 102.
                if (msg.what == 107) {
                    this.activity.startRecording2();
                }
                if (msg.what == 102) {
                    if (this.activity.isFirstLaunch) {
                        // cameraState counts blink steps: 0 to 6 alternate the slide bar between
                        // 0.5 and 1.0 alpha, 7 to 10 hold at 1.0, and past 10 the cycle resets
                        // with a fade.
                        if (this.activity.cameraState <= 10) {
                            // Trace: state 0 becomes 1 and dims to 0.5, state 1 becomes 2 and goes
                            // back to 1.0, and so on until state 6 becomes 7. States 7 to 10 each
                            // advance by one with a 1.0 hold, and the message that sees 11 starts
                            // the fade, so one cycle takes twelve 102 messages.
                            if (this.activity.cameraState <= 6) {
                                // Even steps dim to 0.5 and odd steps brighten to 1.0; each
                                // animation end posts the next 102, so the loop drives itself.
                                if (this.activity.cameraState % 2 == 0) {
                                    this.activity.cameraState++;
                                    this.activity.capture_touch_view.setSlidebarAlpha(1.0f);
                                    this.activity.capture_touch_view.animateSlidebar(0.5f, 100, LaunchHintDimStepCallback.create(this));
                                } else {
                                    this.activity.cameraState++;
                                    this.activity.capture_touch_view.setSlidebarAlpha(1.0f);
                                    this.activity.capture_touch_view.animateSlidebar(1.0f, 100, LaunchHintBrightenStepCallback.create(this));
                                }
                            } else {
                                this.activity.cameraState++;
                                this.activity.capture_touch_view.animateSlidebar(1.0f, 100, LaunchHintHoldStepCallback.create(this));
                            }
                        } else {
                            // Reset first so the next cycle starts from step 0 after the 200 ms
                            // fade from 1.0 to 0.5.
                            this.activity.cameraState = 0;
                            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f);
                            animator.setDuration(200L);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(LaunchHintFadeUpdateListener.create(this));
                            // The end listener sets isFirstLaunch back to true, so the blink loop
                            // can restart later.
                            animator.addListener(new LaunchHintFadeEndListener(this));
                            animator.start();
                        }
                    } else {
                        // Outside the first-launch state the step counter is only reset, which
                        // stops the self-posting loop.
                        this.activity.cameraState = 0;
                    }
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * The camera is reached through the activity's camera view at call time, so this acts on
     * whatever camera the view holds then.
     */
    final void disableCamera() {
        this.activity.mCameraView.getCamera().setEnabled(false);
    }

    /**
     * All three onBlinkStep methods send 102 through the activity, so a step that repeats, is
     * cancelled or ends advances the blink loop in the same way.
     */
    final void onBlinkStepRepeat() {
        VideoActivity2.sendBlinkStep(this.activity, 102);
    }

    final void onBlinkStepCancel() {
        VideoActivity2.sendBlinkStep(this.activity, 102);
    }

    final void onBlinkStepEnd() {
        VideoActivity2.sendBlinkStep(this.activity, 102);
    }

    /**
     * While isFirstLaunch holds, each frame writes the animated value, falling from 1.0 to 0.5 in
     * the cycle-end fade, to both the slide bar and the touch view.
     */
    final void updateSlidebarAlpha(ValueAnimator animation) {
        // If isFirstLaunch is cleared mid-fade, the animator is stopped on its next update instead
        // of setting alpha.
        if (this.activity.isFirstLaunch) {
            Float a = (Float) animation.getAnimatedValue();
            this.activity.capture_touch_view.setSlidebarAndTouchAlpha(a.floatValue());
            return;
        }
        // Update listeners are removed before cancel, so this method is not entered again for the
        // stopped animator.
        animation.removeAllUpdateListeners();
        animation.cancel();
    }
}
