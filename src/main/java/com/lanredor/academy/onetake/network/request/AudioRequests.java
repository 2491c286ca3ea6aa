/*
 * Re-encodes a track query built by the caller and asks the backend for the matching downloads as
 * a JSON array.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONArray;

/**
 * GET audio/downloads: the downloads (albums with their tracks) holding the asked tracks.
 */
public class AudioRequests {

    /**
     * trackQuery is a list of query pairs such as "&track_ids[]=1001&track_ids[]=1002"; each
     * name and value is URL-encoded here.
     */
    public static void requestAudioDownloads(String trackQuery, JsonResponseCallback<JSONArray> callback) {
        StringBuilder query = new StringBuilder();
        // Splitting on '&' gives an empty first piece for a leading '&'. That piece is skipped,
        // like any piece with no name before '='. Only the first '=' splits, so
        // "&track_ids[]=1001&track_ids[]=1002" becomes
        // "track_ids%5B%5D=1001&track_ids%5B%5D=1002".
        for (String pair : trackQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(HttpClient.query(pair.substring(0, equals), pair.substring(equals + 1)));
        }
        HttpClientHolder.getInstance().getClient().getArray("audio/downloads", query.toString(), callback);
    }
}
