/*
 * Gesture listener that logs six detector callbacks under the tag "devuser" and forwards each to a
 * GestureActions implementation. Fling and double-tap callbacks keep the adapter's no-op false.
 */
package com.lanredor.academy.nomo.ui.gesture;

import android.view.MotionEvent;

import com.lanredor.academy.nomo.common.log.Logger2;

public class LoggingGestureListener extends CustomGestureDetector.GestureAdapter {

    private GestureActions detector;

    public interface GestureActions {

        void handleDown();

        void handleShowPress();

        void handleSingleTapUp();

        void handleLongPress();

        void handleSingleTapConfirmed();

        void handleScroll();
    }

    public LoggingGestureListener(GestureActions detector) {
        this.detector = detector;
    }

    /**
     * Returning true makes onTouchEvent report ACTION_DOWN as handled.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        Logger2.info("devuser", "on down");
        detector.handleDown();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Logger2.info("devuser", "on single tap up");
        detector.handleSingleTapUp();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        Logger2.info("devuser", "on show press");
        detector.handleShowPress();
        super.onShowPress(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        Logger2.info("devuser", "on long press");
        detector.handleLongPress();
        super.onLongPress(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        Logger2.info("devuser", "on single tap confirmed");
        detector.handleSingleTapConfirmed();
        return true;
    }

    /**
     * Forwards to the actions, then returns the adapter's false, so scrolls are not reported as
     * handled.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger2.info("devuser", "on scroll");
        detector.handleScroll();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
