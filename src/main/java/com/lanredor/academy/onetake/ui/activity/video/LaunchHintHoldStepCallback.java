/*
 * The third of the launch-hint touch listeners; a touch here calls onBlinkStepEnd, while the
 * brighten and dim variants call the cancel and repeat steps.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;

/**
 * Touch callback that forwards to onBlinkStepEnd on the owning anonymous class; it keeps a reference to
 * that owner.
 */
final class LaunchHintHoldStepCallback implements CameraTouchView.CameraTouchListener {
    private final CaptureHandlerCallback parent;

    private LaunchHintHoldStepCallback(CaptureHandlerCallback owner) {
        this.parent = owner;
    }

    /**
     * The only factory for this class; each call builds a separate listener bound to the given
     * owner.
     */
    public static CameraTouchView.CameraTouchListener create(CaptureHandlerCallback owner) {
        return new LaunchHintHoldStepCallback(owner);
    }

    @Override
    public void onTouchAction() {
        parent.onBlinkStepEnd();
    }
}
