/*
 * Keeps one index fixed at construction, readable only through its getter.
 */
package com.lanredor.academy.onetake.event;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
