/*
 * Stand-in for joda-time-android's JodaTimeAndroid. The served AAR (net.danlew:android.joda:2.9.9)
 * loads joda-time's zone data from its own res/raw through net.danlew.android.joda.R, which this
 * build neither generates nor packs, so its init would throw. The app uses no org.joda types, so
 * there is no zone provider to set up and init has nothing to do.
 */
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {

    private JodaTimeAndroid() {
    }

    /**
     * The body is empty, unlike the library's init, which installs joda-time's resource zone
     * provider and registers for time zone changes.
     */
    public static void init(Context context) {
    }
}
