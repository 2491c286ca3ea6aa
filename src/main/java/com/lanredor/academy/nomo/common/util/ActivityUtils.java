/*
 * Wraps the system vibrator with a single-pulse call and a pattern call. Both do nothing when no
 * vibrator service is returned.
 */
package com.lanredor.academy.nomo.common.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Haptic feedback through the vibrator; needs the VIBRATE permission.
 */
public class ActivityUtils {

    /**
     * One pulse of the given length in ms, e.g. 10 for the tick of a button.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // When the service is missing, the call is skipped rather than failing with a
        // NullPointerException.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * The pattern alternates off and on times in ms, starting with an off time; with repeat set it
     * runs again from the start until cancelled.
     */
    public static void vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of 0 loops the pattern from its first entry; -1 plays it once.
            vibrator.vibrate(pattern, repeat ? 0 : -1);
        }
    }
}
