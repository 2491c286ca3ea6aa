/*
 * Stand-in for Bugly's CrashReport. The served AAR (com.tencent.bugly:crashreport) loads its
 * Android-only libBugly_Native.so and uploads to Bugly's servers, neither of which works on the
 * Robolectric host. Here initCrashReport puts a crash handler in front of the current default
 * one: it writes each uncaught exception, with the app id and user id, to logcat under the tag
 * "CrashReport", then hands it on unchanged.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    static final String TAG = "CrashReport";

    private static String appId;
    private static String userId;
    private static boolean debug;
    private static boolean handlerInstalled;

    private CrashReport() {
    }

    /**
     * Only Java uncaught exceptions reach this handler; native crashes and ANRs, which Bugly also
     * reports, go unrecorded.
     */
    public static synchronized void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
        if (debug) {
            Log.d(TAG, "initCrashReport appId:" + appId + " package:" + context.getPackageName());
        }
        // Once per process: a second init must not chain a second handler.
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in thread " + thread.getName() + " appId:" + appId + " userId:" + userId, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
