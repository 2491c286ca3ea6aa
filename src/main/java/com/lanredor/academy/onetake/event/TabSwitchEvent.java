package com.lanredor.academy.onetake.event;

/**
 * action defaults to 0 and source to null unless both are assigned.
 */
public class TabSwitchEvent {
    public int action;
    public String source;
}
