/*
 * The immutable result of a story upload, keyed by the edit's timestamp so a receiver can match it
 * to the story it sent.
 */
package com.lanredor.academy.onetake.common.event;

import org.json.JSONObject;

/**
 * Posted sticky when the backend has answered the last published story: the story as it was
 * stored, or null with the reason it was not. The publish screen takes it away when it publishes
 * the next one.
 */
public class PublishStickyEvent {
    private final String timestamp;
    private final JSONObject story;
    private final String error;

    public PublishStickyEvent(String timestamp, JSONObject story, String error) {
        this.timestamp = timestamp;
        this.story = story;
        this.error = error;
    }

    /**
     * The published edit's timestamp.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Null when the backend did not store the story; getError then gives the reason.
     */
    public JSONObject getStory() {
        return story;
    }

    public String getError() {
        return error;
    }
}
