package com.lanredor.academy.onetake.event;

/**
 * success stays false unless the sender sets it.
 */
public class WeiboShareEvent {
    public boolean success;
}
