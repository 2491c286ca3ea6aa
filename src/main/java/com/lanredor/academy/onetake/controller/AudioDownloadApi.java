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

/**
 * Fetches the list of audio downloads and builds labels for audio tracks.
 */
public class AudioDownloadApi {
    public static void fetchAudioDownloads(String url, ResponseCallback<List<AudioDownloadInfoBean>> responseCallback) {
        AudioRequests.requestAudioDownloads(url, new JsonResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                AppLogger.info("slim", (Object) ("jsonArray:" + jsonArray.toString()));
                // On a parse failure the listener fires onError, yet onSuccess below still runs
                // with whatever the parser returned, so the caller can get both calls.
                List downloadInfos = JsonParser.parseByType(jsonArray.toString(), new TypeToken<List<AudioDownloadInfoBean>>() {
                }.getType(), () -> {
                    if (responseCallback != null) {
                        responseCallback.onError(new VolleyError());
                    }
                });
                if (responseCallback != null) {
                    responseCallback.onSuccess(downloadInfos, jsonArray.toString(), -1L, true);
                }
            }

            // Network errors are only logged; the caller's callback is never told, so it must not
            // wait on an error to finish loading.
            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                AppLogger.info("slim", (Object) ("error:" + volleyError.getMessage()));
            }
        });
    }

    public static String getTrackLabel(AudioTrackBean audioTrackBean) {
        if (audioTrackBean == null) {
            return "";
        }
        // A downloaded track shows its artist; any other shows its numeric track id, for example
        // 42 becomes "42".
        return audioTrackBean.isDownloaded() ? audioTrackBean.getArtist() : String.valueOf(audioTrackBean.getTrackId());
    }
}
