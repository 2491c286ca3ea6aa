/*
 * Holds an integer status fixed at construction and read through its getter.
 */
package com.lanredor.academy.onetake.event;

public class StatusEvent {
    private int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
