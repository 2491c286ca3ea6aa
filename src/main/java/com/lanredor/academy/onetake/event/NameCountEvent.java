/*
 * Pairs a name with a count; both come from the constructor and stay publicly writable.
 */
package com.lanredor.academy.onetake.event;

public class NameCountEvent {
    public String name;
    public int count;

    public NameCountEvent(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
