/*
 * Sends one GET for the location record nearest a point, passing the caller's "lat,lon" string as
 * the q parameter and handing the JSON object reply to the callback.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONObject;

/**
 * GET locations/geoposition: the AccuWeather-style location record nearest to a point.
 */
public class WeatherRequests {

    /**
     * latLon is "lat,lon", as LatLonPoint.toString() gives it.
     */
    public static void requestWeatherMap(String latLon, JsonResponseCallback<JSONObject> callback) {
        HttpClientHolder.getInstance().getClient().getObject("locations/geoposition", HttpClient.query("q", latLon), callback);
    }
}
