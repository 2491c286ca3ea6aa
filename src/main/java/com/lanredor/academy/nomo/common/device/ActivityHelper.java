package com.lanredor.academy.nomo.common.device;

import android.app.Activity;

import com.lanredor.academy.nomo.common.util.ActivityUtils;

public class ActivityHelper {

    /**
     * Passes a fixed argument of 10 to ActivityUtils.startSharing for every activity set up here.
     */
    public static void setupActivity(Activity activity) {
        ActivityUtils.startSharing(activity, 10L);
    }

}
