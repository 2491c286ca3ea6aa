/*
 * Stand-in for MiPush's MiPushClient. There is no Xiaomi server here: registerPush makes a
 * registration id once and keeps it in the app's SharedPreferences file PREFS (getRegId reads it),
 * then answers with a "register" COMMAND_RESULT broadcast to this app's PushMessageReceiver
 * subclasses. clearNotification cancels the notifications the SDK reported as arrived.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String PREFS = "com.xiaomi.mipush.sdk";
    public static final String COMMAND_REGISTER = "register";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";

    /** Ids of the notifications that arrived through the SDK and are not cleared yet. */
    private static final Set<Integer> shownNotifyIds = new HashSet<>();

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_REG_ID, regId).putString(KEY_APP_ID, appId).putString(KEY_APP_KEY, appKey).apply();
        Logger.log("registerPush appId:" + appId + " regId:" + regId);

        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, arguments);
        // Always reports success with code 0; MiPush can answer with a failing code, for example
        // for a wrong app id or key.
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }

    /** The id stored by the last registerPush, or null before the first one. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (shownNotifyIds) {
            for (int id : shownNotifyIds) {
                manager.cancel(id);
            }
            shownNotifyIds.clear();
        }
        Logger.log("clearNotification all");
    }

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
        synchronized (shownNotifyIds) {
            shownNotifyIds.remove(notifyId);
        }
        Logger.log("clearNotification " + notifyId);
    }

    /** Called by PushMessageReceiver for each MESSAGE_ARRIVED broadcast. */
    static void notificationArrived(int notifyId) {
        synchronized (shownNotifyIds) {
            shownNotifyIds.add(notifyId);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
