/*
 * Measures the time since construction and logs it in microseconds, milliseconds and seconds when
 * it exceeds a threshold.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.util.Log;

public class Stopwatch {
    long startTime = System.nanoTime();

    public void logIfOver(long microseconds, String tag, String title) {
        // Integer division truncates, so anything under 1us counts as 0, which log does not print.
        long elapsed = (System.nanoTime() - startTime) / 1000;
        if (elapsed > microseconds) {
            Log.d(tag, String.format("%s took %dus %dms %fs", title, elapsed, elapsed / 1000, (double) elapsed / 1000000.0));
        }
    }

    public void log(String tag, String title) {
        logIfOver(0, tag, title);
    }
}
