/*
 * Builds the nearby-place query and sends it through the shared client.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONObject;

/**
 * GET places/nearby: one page of the places within radius metres of location ("lat,lng"),
 * optionally matching keyword; pageToken is the mark the previous page returned.
 */
public class PoiRequests {

    public static void searchPois(String location, String keyword, int radius, String pageToken,
                                  JsonResponseCallback<JSONObject> callback) {
        // query drops pairs with null values, so an empty keyword or page token leaves its
        // parameter out. Location "31.2,121.5" with radius 500 gives
        // "location=31.2%2C121.5&radius=500".
        String query = HttpClient.query("location", location, "radius", radius,
                "keyword", emptyToNull(keyword), "pagetoken", emptyToNull(pageToken));
        HttpClientHolder.getInstance().getClient().getObject("places/nearby", query, callback);
    }

    private static String emptyToNull(String text) {
        return text == null || text.length() == 0 ? null : text;
    }
}
