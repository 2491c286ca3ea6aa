package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;

/**
 * Touch callback that forwards to onBlinkStepCancel on the owning anonymous class; it keeps a reference
 * to that owner.
 */
final class CameraTouchCallbackB implements CameraTouchView.CameraTouchListener {
    private final VideoActivity2$1 arg$1;

    private CameraTouchCallbackB(VideoActivity2$1 owner) {
        this.arg$1 = owner;
    }

    public static CameraTouchView.CameraTouchListener create(VideoActivity2$1 owner) {
        return new CameraTouchCallbackB(owner);
    }

    @Override
    public void onTouchAction() {
        arg$1.onBlinkStepCancel();
    }
}
