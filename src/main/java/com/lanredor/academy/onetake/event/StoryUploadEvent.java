/*
 * Holds one path string fixed at construction and read only through a getter.
 */
package com.lanredor.academy.onetake.event;

public class StoryUploadEvent {
    private String path;

    public StoryUploadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
