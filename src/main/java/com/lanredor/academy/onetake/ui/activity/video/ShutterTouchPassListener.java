/*
 * Passes on the touches that the shutter button forwards to the video activity's
 * handleShutterTouch. The listener holds only the activity and adds no logic, so any decision
 * about which events matter lies with the button or the activity.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.MotionEvent;

import com.lanredor.academy.onetake.widgets.Button.VideoCameraIOSButton;

/**
 * Passes shutter button touch events straight to the activity without filtering any action type.
 */
final class ShutterTouchPassListener implements VideoCameraIOSButton.TouchPassListener {
    private final VideoActivity2 activity;

    private ShutterTouchPassListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static VideoCameraIOSButton.TouchPassListener create(VideoActivity2 activity) {
        return new ShutterTouchPassListener(activity);
    }

    @Override
    public void onTouchPassed(MotionEvent motionEvent) {
        // The same MotionEvent object is handed on, so the receiver sees every touch phase.
        activity.handleShutterTouch(motionEvent);
    }
}
