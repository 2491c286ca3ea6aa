/*
 * Holds one index from the constructor, publicly writable afterward, with no range check.
 */
package com.lanredor.academy.onetake.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
