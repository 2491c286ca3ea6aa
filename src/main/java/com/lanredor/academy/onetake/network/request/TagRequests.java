/*
 * Two paged search calls for the publish screen. Each sends a GET through the shared HTTP client
 * and passes the JSON array reply to the caller's callback. Both send the same name, page and
 * cursor_id query keys and differ only in their path.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONArray;

/**
 * Tag and user search for the publish screen. page counts from 1; cursorId is the cursor of the
 * last user already shown (0 for the first page).
 */
public class TagRequests {

    /**
     * GET tags/search: [{"tagName", "sortOrder", "tagIcon"}, ...].
     */
    public static void requestPublishTags(String name, int page, long cursorId, JsonResponseCallback<JSONArray> callback) {
        // The callback goes straight to getArray, so success and error arrive however the client
        // delivers them; nothing here parses or checks the array.
        HttpClientHolder.getInstance().getClient().getArray("tags/search",
                HttpClient.query("name", name, "page", page, "cursor_id", cursorId), callback);
    }

    /**
     * GET tags/users: the users whose screen name holds name; each carries its cursorId, and the
     * last user of the last page has cursorId -1.
     */
    public static void requestTagUsers(String name, int page, long cursorId, JsonResponseCallback<JSONArray> callback) {
        HttpClientHolder.getInstance().getClient().getArray("tags/users",
                HttpClient.query("name", name, "page", page, "cursor_id", cursorId), callback);
    }
}
