/*
 * Wraps one private preferences file: every read and write opens it through the application
 * context, and writes are applied in the background. A few fixed keys track one-time prompts.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanredor.academy.onetake.OneTakeApp;

/**
 * The app's settings, kept in one SharedPreferences file that FlagPreferenceUtils shares. The
 * paired names (putBoolean/setBoolean, getBoolean/getBooleanFlag, getString/getSecureString)
 * read and write the same key. Needs OneTakeApp.getAppContext(), which is set in the main
 * process only.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "onetake_preferences";

    private static final String KEY_FIRST_INTRO_SHOWN = "first_intro_shown";

    private static final String KEY_DISCOVER_ALERT_SHOWN = "discover_alert_shown";

    static SharedPreferences getPreferences() {
        // A null application context makes this throw, so every method here needs that context set
        // first.
        return OneTakeApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key never written reads false, which is why the should-show checks start out true on a
        // fresh install.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static boolean getBooleanFlag(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes the file later, so a read right
        // after this sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * -1 when the key was never written.
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * "" when the key was never written; callers compare the result with "".
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // A null value removes the key, as putString on a SharedPreferences editor does.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Stored as plain text under the same key as putString, because callers also read and clear
     * the key with getString/putString.
     */
    public static String getSecureString(String key) {
        return getString(key);
    }

    public static void putSecureString(String key, String value) {
        putString(key, value);
    }

    public static void removeKey(String key) {
        // After removal, getInt(key) gives -1 again and getString(key) gives "" again.
        getPreferences().edit().remove(key).apply();
    }

    public static boolean shouldShowFirstIntro() {
        // Inverted flag: true until markFirstIntroShown has stored true.
        return !getBoolean(KEY_FIRST_INTRO_SHOWN);
    }

    public static void markFirstIntroShown() {
        putBoolean(KEY_FIRST_INTRO_SHOWN, true);
    }

    public static boolean shouldShowDiscoverAlert() {
        // The same pattern as the intro: true until markDiscoverAlertShown runs.
        return !getBoolean(KEY_DISCOVER_ALERT_SHOWN);
    }

    public static void markDiscoverAlertShown() {
        putBoolean(KEY_DISCOVER_ALERT_SHOWN, true);
    }
}
