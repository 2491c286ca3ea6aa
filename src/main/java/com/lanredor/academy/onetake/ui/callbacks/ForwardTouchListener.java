/*
 * Wraps a VideoEditTimeline as a touch listener: each touch event on the attached view goes to the
 * owner's onImageTouch, and its boolean result is returned unchanged as whether the event was
 * consumed.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that forwards to {@link VideoEditTimeline}'s image touch handler.
 */
final class ForwardTouchListener implements View.OnTouchListener {
    private final VideoEditTimeline owner;

    private ForwardTouchListener(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static View.OnTouchListener create(VideoEditTimeline owner) {
        return new ForwardTouchListener(owner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.onImageTouch(v, event);
    }
}
