/*
 * Reads boolean switches from the inherited preference store with a default of false. The two
 * one-argument methods do exactly the same thing.
 */
package com.lanredor.academy.nomo.common.util;

/**
 * Switches kept with PreferenceUtil's flags; a switch never set is off.
 */
public class FeatureToggle extends PreferenceUtil {

    public static boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
}
