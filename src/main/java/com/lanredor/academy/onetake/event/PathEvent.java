/*
 * Holds one path string from the constructor; a null path is stored unchanged.
 */
package com.lanredor.academy.onetake.event;

public class PathEvent {
    public String path;

    public PathEvent(String path) {
        this.path = path;
    }
}
