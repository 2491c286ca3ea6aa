/*
 * Fetches a JSON array of audio download entries from a caller-supplied URL, turns it into a list
 * of AudioDownloadInfoBean and reports the outcome to an optional callback. It also builds a short
 * display label for a single track. Network errors and parse failures both reach the callback's
 * onError, and a null callback simply drops the outcome.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.audio.AudioDownloadInfoBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.network.request.AudioRequests;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

public class AudioDownloadApi {
    /**
     * Passes url unchanged to AudioRequests, and the result comes back through the anonymous
     * JsonResponseCallback; every use of responseCallback is guarded, so a null callback is
     * allowed.
     */
    public static void fetchAudioDownloads(String url, ResponseCallback<List<AudioDownloadInfoBean>> responseCallback) {
        AudioRequests.requestAudioDownloads(url, new JsonResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Logs the whole response array under the "slim" tag before parsing.
                AppLogger.info("slim", (Object) ("jsonArray:" + jsonArray.toString()));
                // On a parse failure the listener fires onError and onSuccess below is skipped,
                // so the caller gets only one call.
                final boolean[] parseFailed = {false};
                // The Gson TypeToken keeps the generic element type List<AudioDownloadInfoBean>
                // despite erasure; the result is held as a raw List and handed on unchanged.
                List downloadInfos = JsonParser.parseByType(jsonArray.toString(), new TypeToken<List<AudioDownloadInfoBean>>() {
                }.getType(), () -> {
                    // The flag lives in a one-element array because the lambda can only capture
                    // effectively final locals, so it is changed through the array slot.
                    parseFailed[0] = true;
                    if (responseCallback != null) {
                        responseCallback.onError(new VolleyError());
                    }
                });
                if (responseCallback != null && !parseFailed[0]) {
                    // Passes the raw JSON text along with the list, plus the fixed values -1 and
                    // true for the last two arguments.
                    responseCallback.onSuccess(downloadInfos, jsonArray.toString(), -1L, true);
                }
            }

            // Network errors are logged and passed on to the caller's callback.
            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                AppLogger.info("slim", (Object) ("error:" + volleyError.getMessage()));
                if (responseCallback != null) {
                    responseCallback.onError(volleyError);
                }
            }
        });
    }

    /**
     * Returns an empty string for null; a downloaded track shows its artist, and any other track
     * shows its numeric id as text, e.g. id 42 gives "42".
     */
    public static String getTrackLabel(AudioTrackBean audioTrackBean) {
        if (audioTrackBean == null) {
            return "";
        }
        return audioTrackBean.isDownloaded() ? audioTrackBean.getArtist() : String.valueOf(audioTrackBean.getTrackId());
    }
}
