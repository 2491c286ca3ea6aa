/*
 * Holds the two paths passed to the constructor; nothing in the class changes them afterwards.
 */
package com.lanredor.academy.onetake.event;

/**
 * The album browser's newest picture or video changed: the path of the current one and of the
 * other kind's.
 */
public class TitleChangedEvent {
    private String currentPath;
    private String otherPath;

    public TitleChangedEvent(String currentPath, String otherPath) {
        this.currentPath = currentPath;
        this.otherPath = otherPath;
    }
}
