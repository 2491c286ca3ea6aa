/*
 * Singleton that holds the last remote configuration and builds the cover folder path. refresh()
 * starts an asynchronous GET and overwrites the stored object only on success, so a failure leaves
 * the earlier one in place. remoteConfig is volatile, so a write made from the callback is seen by
 * other threads.
 */
package com.lanredor.academy.onetake.support.config;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;

import org.json.JSONObject;

import java.io.File;

/**
 * The app's configuration: the remote settings fetched from the backend (GET config) and the
 * local folders derived from the storage paths.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ConfigManager instance = new ConfigManager();

    /**
     * The last remote configuration received; null until a refresh has succeeded.
     */
    private volatile JSONObject remoteConfig;

    public static ConfigManager getInstance() {
        return instance;
    }

    private ConfigManager() {
    }

    /**
     * Fetches the remote configuration. A failed fetch keeps the previous one.
     */
    public void refresh() {
        // The null second argument sends no query parameters; all three callbacks log, and only
        // onSuccess stores anything.
        HttpClientHolder.getInstance().getClient().getObject("config", null, new JsonResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // A successful reply replaces the whole object; nothing is merged with earlier
                // settings.
                remoteConfig = response;
                AppLogger.info(TAG, (Object) ("config: " + response));
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.info(TAG, (Object) ("config error: " + error));
            }

            @Override
            public void onError(ErrorBean error) {
                AppLogger.info(TAG, (Object) ("config error: " + error));
            }
        });
    }

    /**
     * The folder published covers are copied to, inside the video album folder; created if
     * missing. No trailing slash.
     */
    public String getCoverDir() {
        // The path is built from StoragePaths on every call, so a change there is picked up on the
        // next call.
        File coverDir = new File(StoragePaths.getVideoAlbumDir(), ".cover");
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }
        return coverDir.getAbsolutePath();
    }
}
