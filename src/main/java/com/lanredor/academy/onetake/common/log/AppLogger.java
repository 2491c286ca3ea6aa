/*
 * Each public method picks a numeric level and passes it to print. While enabled is true, print
 * builds a tag, a message and the caller's location and sends them to one of three printers,
 * chosen by level. error(tag, msg, e) skips all of this and writes through android.util.Log, even
 * when logging is disabled.
 */
package com.lanredor.academy.onetake.common.log;

import android.util.Log;

import com.g.a.a.b_2;
import com.g.a.a.c_2;

public class AppLogger implements com.g.a.a_2 { //中间层

    /**
     * A static flag with no synchronization; setEnabled(false) silences every method except
     * error(tag, msg, e).
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void info(String tag, String logInfo) {
        print(1, tag, logInfo);
    }

    public static void info(String tag, Object obj) {
        print(2, tag, obj);
    }

    public static void info(Object obj) {
        print(2, null, obj);
    }

    public static void debug(String tag, Object obj) {
        print(3, tag, obj);
    }

    public static void warn(String tag, Object obj) {
        print(5, tag, obj);
    }

    public static void error(Object obj) {
        print(5, null, obj);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void assertLog(String tag, String assertInfo) {
        print(7, tag, assertInfo);
    }

    private static void print(int logLevel, String tag, Object obj) {
        if (enabled) {
            final String[] items = buildLogInfo(tag, obj);
            final String tagName = items[0];
            final String logInfo = items[1];
            final String logLocation = items[2];

            // levels 1-6 go to the plain printer, 7 and 8 to the formatted printers
            switch (logLevel) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    com.g.a.a.a_2.a(logLevel, tagName, logLocation + logInfo);
                    break;
                case 7:
                    b_2.a(tagName, logInfo, logLocation);
                    break;
                case 8:
                    c_2.a(tagName, logInfo, logLocation);
                    break;
                default:
                    break;
            }
        }
    }

    private static String[] buildLogInfo(final String tag, final Object obj) {
        final String[] result = new String[3];

        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Index 5 relies on this exact call depth, where a public method calls print and print
        // calls buildLogInfo; adding a wrapper in between would report the wrong frame.
        final String fileName = stackTraceElements[5].getFileName();
        final String methodName = stackTraceElements[5].getMethodName();
        final int lineNumber = stackTraceElements[5].getLineNumber();

        final String capitalMethodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        // A null tag falls back to the caller's file name, and a null object to a fixed message.
        final String tagName = tag == null ? fileName : tag;
        final String logInfo = obj == null ? "Log with null object" : obj.toString();
        final String logLocation = String.format("[ # (%1$s:%2$s) # %3$s ] ",
                fileName,
                lineNumber,
                capitalMethodName
        );

        result[0] = tagName;
        result[1] = logInfo;
        result[2] = logLocation;
        return result;
    }
}
