package com.lanredor.academy.nomo.common.device;

import android.app.Activity;
import android.content.Context;

import com.lanredor.academy.nomo.common.util.ActivityUtils;

public class ActivityHelper {

    /**
     * A 10 ms vibration, the haptic tick of every camera button set up here.
     */
    public static void setupActivity(Activity activity) {
        ActivityUtils.vibrate(activity, 10L);
    }

    /**
     * The same tick when the album enters its selection mode.
     */
    public static void onEditStart(Context context) {
        ActivityUtils.vibrate(context, 10L);
    }

}
