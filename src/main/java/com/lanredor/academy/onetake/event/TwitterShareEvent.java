package com.lanredor.academy.onetake.event;

/**
 * success defaults to false unless the sender sets it.
 */
public class TwitterShareEvent {
    public boolean success;
}
