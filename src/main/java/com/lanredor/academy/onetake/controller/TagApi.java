/*
 * Wraps three backend calls made through the shared HttpClientHolder client, each answered on a
 * JsonResponseCallback. The official-tag list is parsed and handed to the caller's
 * ResponseCallback. The location tags are parsed into OfficialTagManager's hot tags and announced
 * on the default EventBus with a PositionEvent. The EXIF upload only logs its outcome. parseTags
 * is shared by the first two calls, and both treat a null result from it as a failure.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.event.PositionEvent;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Official tags from the backend: the list of one type, and the tags for the place a post is
 * made at.
 */
public class TagApi {

    private static final String TAG = "TagApi";

    /**
     * GET tags/official?type=: one page holding every official tag of that type.
     */
    public static void fetchOfficialTags(int type, ResponseCallback<List<OfficialTagBean>> responseCallback) {
        HttpClientHolder.getInstance().getClient().getArray("tags/official", HttpClient.query("type", type),
                new JsonResponseCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        List<OfficialTagBean> tags = parseTags(jsonArray);
                        // A null parse result is reported as a VolleyError, so the caller handles
                        // it through the same onError as a network failure.
                        if (tags == null) {
                            responseCallback.onError(new VolleyError("Bad official tag list"));
                        } else {
                            // The raw JSON text of the answer is handed on alongside the parsed
                            // list.
                            responseCallback.onSuccess(tags, jsonArray.toString(), -1L, true);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // Both failure kinds, transport (VolleyError) and server (ErrorBean),
                        // reach the caller unchanged.
                        responseCallback.onError(volleyError);
                    }

                    @Override
                    public void onError(ErrorBean errorBean) {
                        responseCallback.onError(errorBean);
                    }
                });
    }

    /**
     * POST tags/location with the reverse-geocoded place (requestJson) and the location key
     * ("lat,lon:accuracy"). The answered tags become OfficialTagManager's hot (GPS) tags and
     * PositionEvent(2) is posted; on an error the tags are emptied and PositionEvent(-2) is
     * posted, as when there is no place.
     */
    public static void sendRequest(JSONObject requestJson, String locationKey) {
        String body;
        try {
            // Builds {"locationKey": ..., "location": requestJson}. A JSONException here can only
            // come from building the body, not from the server, so it is rethrown unchecked
            // instead of going through the failure events.
            body = new JSONObject().put("locationKey", locationKey).put("location", requestJson).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpClientHolder.getInstance().getClient().postArray("tags/location", body, new JsonResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<OfficialTagBean> tags = parseTags(jsonArray);
                // An answer that cannot be parsed takes the same path as a transport error: hot
                // tags cleared and PositionEvent(-2).
                if (tags == null) {
                    onLocationTagsFailed();
                    return;
                }
                // The hot tags are stored before the event is posted, so PositionEvent(2)
                // listeners that read OfficialTagManager see the new list.
                OfficialTagManager.getInstance().setHotTags(tags);
                EventBus.getDefault().post(new PositionEvent(2));
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Logged, then handled like every other failure of this call.
                AppLogger.info(TAG, (Object) ("location tags error: " + volleyError));
                onLocationTagsFailed();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                AppLogger.info(TAG, (Object) ("location tags error: " + errorBean));
                onLocationTagsFailed();
            }
        });
    }

    /**
     * POST tags/exif with a picture's EXIF tags (ExifHelper.toJson) when it is picked for an
     * edit; the server keeps them and answers the record's id.
     */
    public static void sendTags(JSONObject exif) {
        // Nothing is returned to the caller and nothing is retried; success and both error kinds
        // are only logged.
        HttpClientHolder.getInstance().getClient().postObject("tags/exif", exif.toString(), new JsonResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AppLogger.info(TAG, (Object) ("exif tags kept: " + jsonObject));
            }

            @Override
            public void onError(VolleyError volleyError) {
                AppLogger.info(TAG, (Object) ("exif tags error: " + volleyError));
            }

            @Override
            public void onError(ErrorBean errorBean) {
                AppLogger.info(TAG, (Object) ("exif tags error: " + errorBean));
            }
        });
    }

    /**
     * Replaces the hot tags with a new empty list, so tags from an earlier place do not remain
     * after a failed lookup, then posts -2.
     */
    private static void onLocationTagsFailed() {
        OfficialTagManager.getInstance().setHotTags(new ArrayList());
        EventBus.getDefault().post(new PositionEvent(-2));
    }

    private static List<OfficialTagBean> parseTags(JSONArray jsonArray) {
        // Turns the array back into text and parses it by the generic list type; the anonymous
        // TypeToken subclass keeps the List<OfficialTagBean> element type available at runtime.
        return JsonParser.parseByType(jsonArray.toString(), new TypeToken<List<OfficialTagBean>>() {
        }.getType(), null);
    }
}
