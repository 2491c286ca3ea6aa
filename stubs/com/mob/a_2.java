/*
 * Stand-in for MobSDK (obfuscated as com.mob.a_2), the Mob platform's entry point behind ShareSDK:
 * a(context, appKey, appSecret) is MobSDK.init. OneTakeApp inits it with the app's key and secret;
 * PublishActivity inits it again with empty strings, which keep the key and secret already set.
 * Nothing else of Mob is called, so init only keeps the context and the credentials.
 */
package com.mob;

import android.content.Context;

public class a_2 {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    private a_2() {
    }

    /** init */
    public static synchronized void a(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        if (key != null && key.length() > 0) {
            appKey = key;
        }
        if (secret != null && secret.length() > 0) {
            appSecret = secret;
        }
    }
}
