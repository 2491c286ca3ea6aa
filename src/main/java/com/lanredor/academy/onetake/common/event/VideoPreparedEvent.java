/*
 * Immutable: tag is public but final, and only the constructor sets it.
 */
package com.lanredor.academy.onetake.common.event;

/**
 * The media of the edit with this tag (its timestamp) is written and ready to be published.
 */
public class VideoPreparedEvent {
    public final long tag;

    public VideoPreparedEvent(long tag) {
        this.tag = tag;
    }
}
