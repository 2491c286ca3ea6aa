/*
 * Stand-in for joda-time-android's JodaTimeAndroid. The served AAR (net.danlew:android.joda:2.9.9)
 * loads joda-time's zone data from its own res/raw through net.danlew.android.joda.R, which this
 * build neither generates nor packs, so its init would throw. The app uses no org.joda types, so
 * there is no zone provider to set up: init only marks itself done, and later calls return at once.
 */
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {
    private static boolean initCalled;

    private JodaTimeAndroid() {
    }

    public static synchronized void init(Context context) {
        if (initCalled) {
            return;
        }
        initCalled = true;
    }
}
