/*
 * Tells whether the device's maker is one of a fixed list. It lower-cases Build.MANUFACTURER and
 * treats a null maker as an empty string, which matches nothing.
 */
package com.lanredor.academy.nomo.common.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * Makers whose own permission managers can refuse the camera while the runtime permission
     * check still reports it granted; the camera screen opens the camera to test access instead.
     */
    private static final String[] SPECIAL_MANUFACTURERS = {"xiaomi", "meizu", "oppo", "vivo"};

    public static boolean isSpecialDevice() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : SPECIAL_MANUFACTURERS) {
            // Only an exact match counts: a maker string with extra words or a suffix is not in
            // the list.
            if (name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }
}
