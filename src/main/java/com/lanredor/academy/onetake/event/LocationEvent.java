/*
 * Holds an integer type chosen at construction and read back through a getter.
 */
package com.lanredor.academy.onetake.event;

public class LocationEvent {
    private int type;

    public LocationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
