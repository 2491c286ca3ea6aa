/*
 * Stand-in for Umeng analytics' MobclickAgent internals (obfuscated as com.umeng.a.c_2), which
 * MobclickAgent hands on to and nomo's ActivityTracker calls directly. Nothing is sent anywhere:
 * each page, session and event is written to logcat under the tag "MobclickAgent", a page end and
 * a pause with the time since the matching start.
 *   a(boolean) openActivityDurationTrack     b(Context) onResume    a(Context) onPause
 *   a(String)  onPageStart                   b(String)  onPageEnd   a(Context, String) onEvent
 */
package com.umeng.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    static final String TAG = "MobclickAgent";

    /** On (the default): onResume/onPause also record the activity as a page. */
    private static boolean activityDurationTrack = true;
    /** Start times (elapsed ms) of the open pages and sessions, by name. */
    private static final Map<String, Long> starts = new HashMap<>();

    private c_2() {
    }

    public static void a(boolean track) {
        activityDurationTrack = track;
    }

    /** onResume */
    public static void b(Context context) {
        String name = context.getClass().getName();
        start("session " + name);
        if (activityDurationTrack) {
            a(name);
        }
    }

    /** onPause */
    public static void a(Context context) {
        String name = context.getClass().getName();
        if (activityDurationTrack) {
            b(name);
        }
        // Every pause ends the session here, while Umeng's session survives a return within its
        // session-continue interval, 30 seconds by default.
        end("session " + name);
    }

    /** onPageStart */
    public static void a(String page) {
        start("page " + page);
    }

    /** onPageEnd */
    public static void b(String page) {
        end("page " + page);
    }

    /** onEvent */
    public static void a(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    private static void start(String key) {
        synchronized (starts) {
            starts.put(key, SystemClock.elapsedRealtime());
        }
        Log.i(TAG, key + " start");
    }

    private static void end(String key) {
        Long start;
        synchronized (starts) {
            start = starts.remove(key);
        }
        if (start == null) {
            Log.i(TAG, key + " end without start");
        } else {
            Log.i(TAG, key + " end after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
