/*
 * Holds one view's pressed and normal alpha values and hands every touch event to
 * ViewTouchUtil.handleAlphaTouch, which dims the view on press and restores it on release.
 */
package com.lanredor.academy.onetake.media;

import android.view.MotionEvent;
import android.view.View;

final class AlphaTouchListener implements View.OnTouchListener {

    private final float pressedAlpha;
    /**
     * Forwarded as the delayChange argument, so true makes the normal alpha come back 100 ms after
     * release instead of at once.
     */
    private final boolean enabled;

    private final float normalAlpha;

    private AlphaTouchListener(float pressedAlpha, boolean enabled, float normalAlpha) {
        this.pressedAlpha = pressedAlpha;
        this.enabled = enabled;
        this.normalAlpha = normalAlpha;
    }

    public static View.OnTouchListener create(float pressedAlpha, boolean enabled, float normalAlpha) {
        return new AlphaTouchListener(pressedAlpha, enabled, normalAlpha);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ViewTouchUtil.handleAlphaTouch(pressedAlpha, enabled, normalAlpha, v, event);
    }
}
