/* Stand-in for Umeng's UMConfigure (common SDK): init keeps the device type and push secret; with logging on it reports what it was given. Nothing is sent anywhere. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static int deviceType;
    private static String pushSecret;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Reads no app key or channel from the manifest, as Umeng's three-argument init does.
     */
    public static void init(Context context, int type, String secret) {
        deviceType = type;
        pushSecret = secret;
        if (logEnabled) {
            Log.d("UMConfigure", "init " + context.getPackageName() + " deviceType:" + deviceType + " pushSecret:" + pushSecret);
        }
    }
}
