/*
 * Stand-in for MiPush's PushMessageReceiver (callbacks obfuscated to a/b/c): a BroadcastReceiver
 * that turns the SDK's broadcasts into the callbacks an app's receiver overrides:
 *   a(Context, MiPushMessage)        onReceivePassThroughMessage (RECEIVE_MESSAGE, not notified)
 *   b(Context, MiPushMessage)        onNotificationMessageClicked (RECEIVE_MESSAGE, notified)
 *   c(Context, MiPushMessage)        onNotificationMessageArrived (MESSAGE_ARRIVED)
 *   a(Context, MiPushCommandMessage) onCommandResult (COMMAND_RESULT, every command)
 *   b(Context, MiPushCommandMessage) onReceiveRegisterResult (COMMAND_RESULT, "register" only)
 * The actions and extras below are what MiPushClient sends, and what a sender of push messages
 * puts in its intents.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** A message: a pass-through one, or, with EXTRA_NOTIFIED true, a notification the user clicked. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** A notification message the SDK has shown under EXTRA_NOTIFY_ID. */
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    /** The result of a command (register, set-alias, subscribe-topic, ...). */
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_ALIAS = "alias";
    /** int */
    public static final String EXTRA_NOTIFY_ID = "notify_id";
    /** boolean */
    public static final String EXTRA_NOTIFIED = "notified";
    public static final String EXTRA_COMMAND = "command";
    /** ArrayList of String */
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    /** long, 0 for success */
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_CATEGORY = "category";

    /** onReceivePassThroughMessage */
    public void a(Context context, MiPushMessage message) {
    }

    /** onNotificationMessageClicked */
    public void b(Context context, MiPushMessage message) {
    }

    /** onNotificationMessageArrived */
    public void c(Context context, MiPushMessage message) {
    }

    /** onCommandResult */
    public void a(Context context, MiPushCommandMessage message) {
    }

    /** onReceiveRegisterResult */
    public void b(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_MESSAGE_ARRIVED.equals(action)) {
            MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_TOPIC),
                    intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_NOTIFY_ID, 0),
                    intent.getBooleanExtra(EXTRA_NOTIFIED, ACTION_MESSAGE_ARRIVED.equals(action)));
            Logger.log(action + " " + message);
            if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                MiPushClient.notificationArrived(message.getNotifyId());
                c(context, message);
            } else if (message.isNotified()) {
                b(context, message);
            } else {
                a(context, message);
            }
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS),
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L), intent.getStringExtra(EXTRA_REASON),
                    intent.getStringExtra(EXTRA_CATEGORY));
            Logger.log(action + " " + message);
            a(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                b(context, message);
            }
        }
    }
}
