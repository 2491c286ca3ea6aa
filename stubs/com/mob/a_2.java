/*
 * Stand-in for MobSDK (obfuscated as com.mob.a_2), the Mob platform's entry point behind ShareSDK:
 * a(context, appKey, appSecret) is MobSDK.init. OneTakeApp inits it with the app's key and secret;
 * PublishActivity inits it again with empty strings. Nothing else of Mob is called, so init has
 * nothing to set up.
 */
package com.mob;

import android.content.Context;

public class a_2 {

    private a_2() {
    }

    /** init */
    public static void a(Context ctx, String key, String secret) {
    }
}
