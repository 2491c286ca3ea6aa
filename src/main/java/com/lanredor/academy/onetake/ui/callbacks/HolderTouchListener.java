/*
 * Lets a VideoEditTimeline handle touches on a view: every event is passed to the owner's
 * onTextTouch, and the boolean it returns is handed back as whether the event was consumed.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that forwards to {@link VideoEditTimeline}'s text touch handler.
 */
final class HolderTouchListener implements View.OnTouchListener {
    private final VideoEditTimeline owner;

    private HolderTouchListener(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(VideoEditTimeline owner) {
        return new HolderTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onTextTouch(v, event);
    }
}
