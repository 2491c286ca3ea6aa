package com.lanredor.academy.onetake.event;

/**
 * action and name are public and stay at their defaults, 0 and null, unless assigned.
 */
public class AlbumActionEvent {
    public int action;
    public String name;
}
