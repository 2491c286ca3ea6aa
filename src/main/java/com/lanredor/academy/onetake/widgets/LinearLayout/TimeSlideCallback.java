/*
 * Slide callbacks for a time strip; VideoEditModuleTimeView expects prepareSlide before the
 * others.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

public interface TimeSlideCallback {
    void onSlideMove(int direction, float moveX, int absMove, boolean putEndTick);

    void onSlideRight(int direction, float moveX);

    void restoreAfterSlideLeft(int moveX, int nowLeft);

    void prepareSlide();
}
