/*
 * Sends an already-built story body as a POST through the shared client, which does not retry a
 * POST on timeout.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONObject;

/**
 * Publishing a story.
 */
public class StoryRequests {

    /**
     * POST stories with the story (StoryUploader builds the body, its media included); answers
     * the story as the backend stored it.
     */
    public static void publishStory(String body, JsonResponseCallback<JSONObject> callback) {
        HttpClientHolder.getInstance().getClient().postObject("stories", body, callback);
    }
}
