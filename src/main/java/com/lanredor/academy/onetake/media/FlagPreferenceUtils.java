/*
 * Thin wrappers that read and write single values in the SharedPreferences that
 * PreferenceUtils.getPreferences returns. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background, so a get right after a put in the same process sees
 * the new value.
 */
package com.lanredor.academy.onetake.media;

/**
 * Flags and small values kept in the same SharedPreferences file as PreferenceUtils. putFlag and
 * saveFlag write the same key as putBoolean.
 */
public class FlagPreferenceUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceUtils.getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceUtils.getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Reading a key stored as another type, such as an int, throws ClassCastException rather than
     * returning defValue.
     */
    public static float getFloat(String key, float defValue) {
        return PreferenceUtils.getPreferences().getFloat(key, defValue);
    }

    public static void setFloat(String key, float value) {
        PreferenceUtils.getPreferences().edit().putFloat(key, value).apply();
    }
}
