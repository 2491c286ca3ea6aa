/*
 * Turns a CameraTouchView touch action into a call to disableCamera on a CaptureHandlerCallback.
 * Every touch action calls it again, because nothing here guards against repeats. Built only
 * through create.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;

/**
 * Touch callback that forwards to disableCamera on the owning anonymous class; it keeps a
 * reference to that owner.
 */
final class FocusDimEndCallback implements CameraTouchView.CameraTouchListener {
    private final CaptureHandlerCallback parent;

    private FocusDimEndCallback(CaptureHandlerCallback owner) {
        this.parent = owner;
    }

    public static CameraTouchView.CameraTouchListener create(CaptureHandlerCallback owner) {
        return new FocusDimEndCallback(owner);
    }

    @Override
    public void onTouchAction() {
        parent.disableCamera();
    }
}
