/*
 * Builds one touch listener per call, which feeds every event to its own GestureDetector and calls
 * back on taps and scrolls.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.onetake.support.InputHelper;

/**
 * Touch listeners for views that sit beside text fields.
 */
public class GestureHelper {

    /**
     * Asks the callback to hide the text cursors when the view is tapped or scrolled. The view
     * still handles every touch itself, so a scroll view still scrolls.
     */
    public static View.OnTouchListener createTouchListener(Context context, final InputHelper.CursorCallback callback) {
        // Each listener gets its own detector, which follows a single stream of events, so one
        // listener should not be shared between views.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                callback.onHideCursors();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll fires on every move of a drag, so onHideCursors can run many times per
                // gesture and must cope with repeats.
                callback.onHideCursors();
                return false;
            }
        });
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // The detector's own result is ignored, and every event is passed on.
                return false;
            }
        };
    }
}
