/*
 * Stand-in for appcompat-v7's android.support.v7.app.NotificationCompat, removed in support 27
 * (the build uses 28.0.0). Its Builder extended the v4 NotificationCompat.Builder, and
 * NotificationHelper uses only v4 members, so here Builder is that class with its (Context)
 * constructor.
 */
package android.support.v7.app;

import android.content.Context;

public class NotificationCompat {

    private NotificationCompat() {
    }

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            super(context);
        }
    }
}
