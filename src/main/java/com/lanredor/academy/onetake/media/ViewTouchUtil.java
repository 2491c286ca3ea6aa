/*
 * Builds touch listeners that dim a view while pressed, by default to alpha 0.3 and back to 1.0
 * with a delayed restore; the listener objects come from AlphaTouchListener, which calls
 * handleAlphaTouch for each event.
 */
package com.lanredor.academy.onetake.media;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * View 触摸工具
 */

public class ViewTouchUtil {



    /**
     * Create alpha touch listener.
     */
    public static View.OnTouchListener createAlphaTouchListener() {
        return createAlphaTouchListener(true, 1.0f, 0.3f);
    }

    public static View.OnTouchListener createAlphaTouchListener(final boolean delayChange) {
        return createAlphaTouchListener(delayChange, 1.0f, 0.3f);
    }

    public static View.OnTouchListener createAlphaTouchListener(final boolean delayChange, final float normalAlpha, final float pressedAlpha) {

        // Argument order differs from this method's: AlphaTouchListener.create takes the pressed
        // alpha first.
        return AlphaTouchListener.create(pressedAlpha, delayChange, normalAlpha);
    }

    static boolean handleAlphaTouch(final float pressedAlpha, final boolean delayChange, final float normalAlpha, final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (delayChange) {
                    // The Handler binds to the calling thread's Looper, so this needs a Looper
                    // thread such as the UI thread that delivers touch events.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restores only if nothing else changed the alpha during the 100 ms.
                            if (v.getAlpha() == pressedAlpha)
                                v.setAlpha(normalAlpha);
                        }
                    }, 100);
                } else {
                    v.setAlpha(normalAlpha);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(pressedAlpha);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own touch handling, so clicks still run.
        return false;
    }

}
