/*
 * Holds one count given to the constructor; the public field stays writable afterward.
 */
package com.lanredor.academy.onetake.event;

public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
