/*
 * Passes the horizontal fling velocity to the view's fling. Returning true tells onTouchEvent the
 * release was handled, so it skips its own settle.
 */
package com.lanredor.academy.onetake.widgets.loop;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final HorizontalLoopView view;

    WheelGestureListener(HorizontalLoopView l) {
        view = l;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        view.fling(f);
        return true;
    }
}
