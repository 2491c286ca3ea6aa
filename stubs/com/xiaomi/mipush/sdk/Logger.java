/* Stand-in for MiPush's com.xiaomi.mipush.sdk.Logger: holds the app's logger, which MiPushClient and PushMessageReceiver write their log lines to. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.c_2;

public class Logger {
    private static c_2 logger;

    private Logger() {
    }

    public static void setLogger(Context context, c_2 newLogger) {
        logger = newLogger;
    }

    /** Lines written before setLogger, or with no logger set, are dropped. */
    static void log(String content) {
        c_2 current = logger;
        if (current != null) {
            current.log(content);
        }
    }
}
