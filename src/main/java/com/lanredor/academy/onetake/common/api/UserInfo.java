/*
 * Reads the logged-in user's id and screen name from private shared preferences on every call,
 * with no caching, so a value written elsewhere is seen on the next read.
 */
package com.lanredor.academy.onetake.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanredor.academy.onetake.OneTakeApp;

/**
 * The logged-in user, kept in the preferences file "user_session". A logged-out user has no id
 * and no name; the sign-in screen (ActivityNavigator.openLogin) writes both.
 */
public class UserInfo {

    private static final String PREFS_NAME = "user_session";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_SCREEN_NAME = "screen_name";

    /**
     * The logged-in user's id, or null when nobody is logged in.
     */
    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    /**
     * The logged-in user's screen name, or null when nobody is logged in.
     */
    public static String getScreenName() {
        return getString(KEY_SCREEN_NAME);
    }

    private static String getString(String key) {
        Context context = OneTakeApp.getAppContext();
        // Without an application context the preferences cannot be opened, so the user reads as
        // logged out.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A key that was never written returns the null default.
        return prefs.getString(key, null);
    }
}
