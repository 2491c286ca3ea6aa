/*
 * Sibling of the brighten and hold callbacks; a touch here drives onBlinkStepRepeat on the
 * CaptureHandlerCallback instead of cancelling or ending the blink.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;

/**
 * Touch callback that forwards to onBlinkStepRepeat on the owning anonymous class; it keeps a reference
 * to that owner.
 */
final class LaunchHintDimStepCallback implements CameraTouchView.CameraTouchListener {
    private final CaptureHandlerCallback parent;

    private LaunchHintDimStepCallback(CaptureHandlerCallback owner) {
        this.parent = owner;
    }

    public static CameraTouchView.CameraTouchListener create(CaptureHandlerCallback owner) {
        return new LaunchHintDimStepCallback(owner);
    }

    @Override
    public void onTouchAction() {
        // No event data reaches the owner, only the fact that a touch occurred.
        parent.onBlinkStepRepeat();
    }
}
