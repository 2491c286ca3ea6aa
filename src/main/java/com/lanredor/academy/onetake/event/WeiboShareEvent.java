package com.lanredor.academy.onetake.event;

/**
 * shared stays false unless the sender sets it.
 */
public class WeiboShareEvent {
    public boolean shared;
}
