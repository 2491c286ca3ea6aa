/*
 * Vibrates the device once through the activity's vibrator service.
 */
package com.lanredor.academy.onetake.media;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback.
 */
public class TimerUtils {

    /**
     * Vibrates the device for the given number of milliseconds. Needs the VIBRATE permission.
     */
    public static void start(Activity activity, int milliseconds) {
        // The activity must not be null; when no vibrator service is returned, nothing happens.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
