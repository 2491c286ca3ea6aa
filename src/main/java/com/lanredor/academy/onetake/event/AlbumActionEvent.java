package com.lanredor.academy.onetake.event;

/**
 * An album action (1 add, 2 save to phone) and the name of its sender.
 */
public class AlbumActionEvent {
    public int action;
    public String name;

    public AlbumActionEvent(int action, String name) {
        this.action = action;
        this.name = name;
    }
}
