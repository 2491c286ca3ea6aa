/*
 * Handles touches on the capture surface, turning press, drag and release into focus, freeze-frame
 * and recording-state changes on the video activity. Every event first gets the same common
 * handling: it is stored, touch and overlay state are cleared, and the mode indicator fades. In
 * video mode the path then depends on auto exposure, flash lock and speed value; photo mode defers
 * to handleModeTouch. State is shared as fields on the activity, and delayed runnables built from
 * this listener run on its UI handler 100 to 300 ms later. Because of that delay, the flags can
 * change between press and release.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.DebugLogger;

import java.util.Locale;

class ShutterTouchListener implements View.OnTouchListener {
    /**
     * Raw screen Y of the latest ACTION_DOWN, kept across events so ACTION_MOVE can measure
     * vertical drag against it.
     */
    float downY;
    final VideoActivity2 activity;

    ShutterTouchListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored before any branch, so the activity always has the latest event even when this
        // method returns false.
        this.activity.lastMotionEvent = event;
        DebugLogger.debug(VideoActivity2.TAG, String.format(Locale.getDefault(), "speedId : %d , isCapturing : %s , eventAction : %d", new Object[]{Integer.valueOf(this.activity.speedValue), this.activity.isFlashLocked + "", Integer.valueOf(event.getAction())}));
        // Masking with 255 strips pointer index bits, so ACTION_DOWN matches for any pointer;
        // later branches compare the raw action instead.
        switch (event.getAction() & 255) {
            case 0:
                this.activity.hideGroupName();
                break;
        }
        this.activity.capture_touch_view.resetTouch();
        this.activity.hideCaptureOverlays();
        // Every touch, in any mode, first fades the mode indicator out over 200 ms.
        AnimationUtil.animateAlpha(this.activity.capture_filter_pic_or_video_ra, 0.0f, 200, new ModeIndicatorHideListener(this));
        // Photo mode is checked only when video mode is false; a filter type that is neither falls
        // through to return true.
        if (CaptureModeUtil.isVideoMode(this.activity.filterType)) {
            // With auto exposure off, video touches are not consumed at all.
            if (!this.activity.isAutoExposure) {
                return false;
            }
            // Locked-flash path with a non-zero speed: press-and-hold focus with vertical drag
            // handled separately.
            if (this.activity.isFlashLocked && this.activity.speedValue != 0) {
                // Raw action values are compared here, so multi-touch actions such as pointer down
                // or up match no branch and only fall through to return true.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.downY = event.getRawY();
                    // lastTouchY is zeroed on every press, so values from an earlier drag are not
                    // carried into this one.
                    this.activity.lastTouchY = 0.0f;
                    this.activity.isCapturing = false;
                    // The group name is faded only when it is visible and not already fully
                    // transparent, and any running animation on it is cleared first.
                    if (this.activity.capture_group_name_rv.getVisibility() == View.VISIBLE && this.activity.capture_group_name_rv.getAlpha() > 0.0f) {
                        this.activity.capture_group_name_rv.clearAnimation();
                        AnimationUtil.animateAlpha(this.activity.capture_group_name_rv, 0.0f, 200, new GroupNameHideListener(this));
                    }
                    this.activity.fadeOutSlideBar();
                    this.activity.isFocusLocked = false;
                    this.activity.isFocusing = true;
                    this.activity.mCameraView.touchHeld = true;
                    // A hold of 300 ms marks focus as locked; a release before then leaves it
                    // unlocked.
                    this.activity.uiHandler.postDelayed(FocusLockRunnable.create(this), 300);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AppLogger.info("shutACTION_MOVE", (Object) "MotionEvent.ACTION_UP");
                    // At time-lapse speed (11333332) an early release keeps focusing and the held
                    // flag set until focus locks.
                    if (this.activity.speedValue != 11333332 || this.activity.isFocusLocked) {
                        this.activity.isFocusing = false;
                        this.activity.mCameraView.touchHeld = false;
                    }
                    // Message 104 fades the slide bar out 2 s after release or cancel.
                    this.activity.uiHandler.sendEmptyMessageDelayed(104, 2000);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The move result is returned as is, so handleCaptureMove decides whether the
                    // drag is consumed.
                    return VideoActivity2.handleCaptureMove(this.activity, event, this.downY);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Cancel only schedules the delayed message; unlike UP, it leaves isFocusing
                    // and touchHeld as they were.
                    this.activity.uiHandler.sendEmptyMessageDelayed(104, 2000);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.downY = event.getRawY();
                this.activity.fadeOutSlideBar();
                // Non-zero speed records while held; speed 0 toggles the freeze frame instead.
                if (this.activity.speedValue != 0) {
                    this.activity.isFocusLocked = false;
                    VideoActivity2.setCaptureAlpha(this.activity, 0.4f);
                    VideoActivity2.setCaptureHidden(this.activity, false);
                    this.activity.animateShutterPress();
                    this.activity.showCaptureControls();
                    // onSlideAnimationEnd clears the freeze only when both isFocusing and this
                    // isFrozen flag are still true.
                    this.activity.isFrozen = true;
                    this.activity.isFocusing = true;
                    this.activity.mCameraView.touchHeld = true;
                    // After 300 ms focus locks and, if still held and frozen, the freeze state is
                    // cleared.
                    this.activity.uiHandler.postDelayed(FocusLockUnfreezeRunnable.create(this), 300);
                } else {
                    // The close button stays disabled while switching and is re-enabled only if no
                    // freeze can start.
                    this.activity.capture_freezeframe_close_iv.setEnabled(false);
                    this.activity.isSwitching = true;
                    // isEnabled is used up here, set to false with isCancelled2 set to true; a
                    // later press while it is still false takes the else branch and only
                    // re-enables the close button.
                    if (this.activity.isEnabled) {
                        this.activity.isCancelled2 = true;
                        this.activity.isEnabled = false;
                        this.activity.mCameraView.previewLocked = false;
                        VideoActivity2.setCaptureAlpha(this.activity, 0.4f);
                        VideoActivity2.setCaptureHidden(this.activity, false);
                        this.activity.isFreezePending = false;
                        this.activity.startFreezeAnimation();
                    } else {
                        this.activity.capture_freezeframe_close_iv.setEnabled(true);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                AppLogger.info("shutACTION_MOVE", (Object) "!mIsCapturing MotionEvent.ACTION_UP");
                // Without window focus the release is consumed and ignored.
                if (!this.activity.hasWindowFocus) {
                    return true;
                }
                if (this.activity.speedValue != 0) {
                    this.activity.isFocusing = false;
                    this.activity.mCameraView.touchHeld = false;
                    // isFocusLocked is still false when the finger lifts within 300 ms of the
                    // press.
                    if (!this.activity.isFocusLocked) {
                        // A release before focus locked restores the freeze state after 100 ms.
                        this.activity.uiHandler.postDelayed(FreezeRestoreRunnable.create(this), 100);
                    }
                } else {
                    this.activity.isSwitching = false;
                    // A pending freeze completes on release; otherwise the camera view is told to
                    // stop.
                    if (this.activity.isFreezeActive) {
                        this.activity.isFreezeActive = false;
                        if (this.activity.freeze_frame_alpha_sdv.getVisibility() == View.GONE) {
                            this.activity.freeze_frame_alpha_sdv.setVisibility(View.VISIBLE);
                        }
                        this.activity.capture_freezeframe_close_iv.setEnabled(false);
                        this.activity.showCaptureControls();
                        VideoActivity2.setFreezeState(this.activity, true);
                    } else {
                        this.activity.capture_freezeframe_close_iv.setEnabled(true);
                        this.activity.mCameraView.pendingStop = true;
                    }
                }
            }
        } else if (CaptureModeUtil.isPhotoMode(this.activity.filterType) && VideoActivity2.handleModeTouch(this.activity, event)) {
            return true;
        }
        return true;
    }

    /**
     * Marks focus locked and, only while isFocusing is still true (no release has cleared it) and
     * isFrozen is set, clears isFrozen and the activity's freeze state.
     */
    final void onSlideAnimationEnd() {
        this.activity.isFocusLocked = true;
        if (this.activity.isFocusing && this.activity.isFrozen) {
            this.activity.isFrozen = false;
            VideoActivity2.setFreezeState(this.activity, false);
        }
    }

    /**
     * Sets the activity's freeze state to true, the same call a speed-0 release makes when a
     * freeze is active.
     */
    final void hideCaptureUi() {
        VideoActivity2.setFreezeState(this.activity, true);
    }

    /**
     * Only sets the lock flag; unlike onSlideAnimationEnd, it leaves the freeze state alone.
     */
    final void lockFocus() {
        this.activity.isFocusLocked = true;
    }
}
