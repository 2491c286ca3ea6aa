/*
 * Stand-in for XG push 3.x's XGPushConfig: the SDK's settings. They are kept in the app's
 * SharedPreferences file PREFS, beside the token that XGPushManager.registerPush stores there.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class XGPushConfig {
    public static final String PREFS = "com.tencent.android.tpush";
    static final String KEY_TOKEN = "token";
    static final String KEY_TAGS = "tags";
    static final String KEY_MIPUSH_APP_ID = "mipush_app_id";
    static final String KEY_MIPUSH_APP_KEY = "mipush_app_key";
    static final String KEY_OTHER_PUSH = "other_push";
    static final String TAG = "XGPush";

    private static boolean debug;

    private XGPushConfig() {
    }

    /** When on, the SDK writes what it does to logcat under the tag "XGPush". */
    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }

    /** The token stored by the last registerPush, or null before the first one. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString(KEY_MIPUSH_APP_ID, appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString(KEY_MIPUSH_APP_KEY, appKey).apply();
    }

    /** Whether the SDK may hand delivery to a vendor channel (MiPush) on devices that have one. */
    public static void enableOtherPush(Context context, boolean enable) {
        // The flag is only stored; nothing shown here reads it, so no MiPush channel is ever
        // opened, where the SDK with its vendor plugin would register with MiPush.
        prefs(context).edit().putBoolean(KEY_OTHER_PUSH, enable).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
