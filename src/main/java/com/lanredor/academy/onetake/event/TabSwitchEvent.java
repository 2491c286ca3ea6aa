package com.lanredor.academy.onetake.event;

/**
 * index defaults to 0 and name to null unless both are assigned.
 */
public class TabSwitchEvent {
    public int index;
    public String name;
}
