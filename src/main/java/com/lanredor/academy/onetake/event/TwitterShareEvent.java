package com.lanredor.academy.onetake.event;

/**
 * shared defaults to false unless the sender sets it.
 */
public class TwitterShareEvent {
    public boolean shared;
}
