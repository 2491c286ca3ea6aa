/*
 * Holds one position fixed at construction and read only through its getter.
 */
package com.lanredor.academy.onetake.event;

public class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
