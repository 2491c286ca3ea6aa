/*
 * One of three touch listeners, with the dim and hold variants, that differ only in which
 * CaptureHandlerCallback step method a touch triggers; this one triggers the cancel step.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;

/**
 * Touch callback that forwards to onBlinkStepCancel on the owning anonymous class; it keeps a reference
 * to that owner.
 */
final class LaunchHintBrightenStepCallback implements CameraTouchView.CameraTouchListener {
    private final CaptureHandlerCallback parent;

    private LaunchHintBrightenStepCallback(CaptureHandlerCallback owner) {
        this.parent = owner;
    }

    /**
     * A fresh instance is returned per call; the owner must be non-null, or onTouchAction fails.
     */
    public static CameraTouchView.CameraTouchListener create(CaptureHandlerCallback owner) {
        return new LaunchHintBrightenStepCallback(owner);
    }

    @Override
    public void onTouchAction() {
        parent.onBlinkStepCancel();
    }
}
