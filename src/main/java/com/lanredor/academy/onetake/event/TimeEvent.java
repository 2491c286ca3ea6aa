/*
 * Holds one long time value from the constructor; no unit is checked or enforced.
 */
package com.lanredor.academy.onetake.event;

public class TimeEvent {
    public long time;

    public TimeEvent(long time) {
        this.time = time;
    }
}
