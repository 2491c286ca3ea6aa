/*
 * Shared helpers for push tests: send a broadcast to the app and run it on the main looper, poll
 * for a notification by id, build a push's JSON content, and build the sound URI expected for a
 * raw resource. Notification ids start at 110, and the tests rely on that.
 */
package com.lanredor.academy.onetake.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanredor.academy.onetake.OneTakeTestBase;

/**
 * Push tests: a broadcast is sent as the SDK sends it, and the app's notification is awaited
 * (NotificationHelper loads its large icon in the background before it posts).
 */
public abstract class PushTestBase extends OneTakeTestBase {

    protected static final String PACKAGE = "com.lanredor.academy.onetake";

    protected static void broadcast(Intent intent) {
        // setPackage limits delivery to this app's receivers, and idling the main looper runs
        // their onReceive before broadcast returns.
        app().sendBroadcast(intent.setPackage(PACKAGE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected static Notification awaitNotification(int id) throws InterruptedException {
        // Polls because the notification is posted only after a background step, and the second
        // lookup returns what the wait found.
        settleUntil("notification " + id, () -> shadowOf(notifications()).getNotification(id) != null);
        return shadowOf(notifications()).getNotification(id);
    }

    /** The custom content of a push: {"type": type, ...}. */
    protected static String content(int type, String more) {
        // more is appended raw before the closing brace, so it must start with a comma. For
        // example, content(13, ",\"key\":\"sunset\"") yields
        // {"type":13,"title":"New",...,"imageUrl":"","key":"sunset"}, and the empty imageUrl
        // leaves the notification with the app's logo.
        return "{\"type\":" + type + ",\"title\":\"New\",\"expandedTitle\":\"Ann wrote\",\"text\":\"Nice shot\","
                + "\"imageUrl\":\"\"" + more + "}";
    }

    /** The sound URI NotificationHelper writes for a raw clip id it names by number. */
    protected static String sound(int resId) {
        assertEquals("raw", app().getResources().getResourceTypeName(resId)); // pinned by public.xml
        return "android.resource://" + PACKAGE + "/" + resId;
    }
}
