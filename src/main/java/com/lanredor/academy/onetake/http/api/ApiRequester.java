/*
 * Static wrapper over the shared client from HttpClientHolder.
 */
package com.lanredor.academy.onetake.http.api;

import com.lanredor.academy.onetake.net.http.HttpClientHolder;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;

import org.json.JSONObject;

/**
 * Backend calls made from outside the screens (notification actions).
 */
public class ApiRequester {

    /**
     * POST timelines/{timelineId}/replies with a ReplyRequest body; answers the stored reply.
     */
    public static void sendReply(int timelineId, String body, JsonResponseCallback<JSONObject> callback) {
        // Example: timeline 42 posts to "timelines/42/replies"; body is sent as given, for
        // instance the JSON from ReplyRequest.build().
        HttpClientHolder.getInstance().getClient().postObject("timelines/" + timelineId + "/replies", body, callback);
    }
}
