/*
 * Carries either an int value or a boolean flag; kind records which constructor ran, 1 for the
 * value and 0 for the flag.
 */
package com.lanredor.academy.onetake.event;

public class ValueEvent {
    public int value;
    public boolean flag;
    public int kind = 0;

    public ValueEvent(int value) {
        this.value = value;
        kind = 1;
    }

    public ValueEvent(boolean flag) {
        this.flag = flag;
        kind = 0;
    }
}
