/*
 * Chooses the push provider from the device manufacturer string, compared without regard to case.
 */
package com.lanredor.academy.onetake.media;

import android.os.Build;

/**
 * Picks the push provider: Xiaomi phones get MiPush, whose service is part of their system; all
 * others get XG push.
 */
public class PushConfigHelper {

    public static boolean shouldUseMiPush() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
