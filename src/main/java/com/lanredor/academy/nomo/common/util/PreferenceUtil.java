/*
 * Reads and writes boolean flags in the default preferences of the application context. The
 * preferences object is fetched anew on each call, so NomoApp's context must already exist.
 */
package com.lanredor.academy.nomo.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanredor.academy.nomo.NomoApp;

/**
 * Flags kept in the app's default shared preferences.
 */
public class PreferenceUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background. A read made right after it still sees the new
        // value, from memory.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(NomoApp.getAppContext());
    }
}
