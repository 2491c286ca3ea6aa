/*
 * Every call writes to AppLogger and also appends "tag: message" to a shared in-memory list that
 * keeps only the latest 200 lines. Appending and clearing both lock on the list itself, so several
 * threads can log at once.
 */
package com.lanredor.academy.onetake.media;

import android.util.Log;

import com.lanredor.academy.onetake.common.log.AppLogger;

import java.util.LinkedList;

/**
 * A trail of the latest debug lines, kept in memory and printed through AppLogger. clearLog
 * empties the trail.
 */
public class DebugLogger {

    private static final int MAX_LINES = 200;

    private static final LinkedList<String> lines = new LinkedList<String>();

    public static void log(String tag) {
        // Logs the tag with an empty message, which is stored as "tag: ".
        log(tag, "");
    }

    public static void log(String tag, String msg) {
        AppLogger.info(tag, (Object) msg);
        add(tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
        add(tag + ": " + msg);
    }

    public static void logException(String tag, Throwable e) {
        AppLogger.warn(tag, Log.getStackTraceString(e));
        // The trail keeps only the exception's toString, its class and message; the stack trace
        // goes to AppLogger alone.
        add(tag + ": " + e);
    }

    public static void clearLog() {
        synchronized (lines) {
            lines.clear();
        }
    }

    private static void add(String line) {
        synchronized (lines) {
            lines.addLast(line);
            // The oldest line goes once the trail is full.
            if (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }
}
