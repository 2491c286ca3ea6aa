/*
 * Stand-in for XG push 3.x's XGPushBaseReceiver: a BroadcastReceiver that turns the SDK's two
 * broadcasts into the callbacks an app's receiver overrides (the v3 names, misspelt
 * "Notifaction" as in the SDK). The actions and extras below are what XGPushManager sends, and
 * what a sender of push messages or notification events puts in its intents.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    /** A pass-through message: EXTRA_TITLE, EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** An operation's result or a notification event, told apart by EXTRA_FEEDBACK_TYPE. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    /** int, SUCCESS or an error code; read for the four operation types. */
    public static final String EXTRA_ERROR_CODE = "error_code";
    /** String, with TYPE_REGISTER. */
    public static final String EXTRA_TOKEN = "token";
    /** String, with TYPE_SET_TAG and TYPE_DELETE_TAG. */
    public static final String EXTRA_TAG_NAME = "tag_name";
    /** int, with TYPE_NOTIFICATION_SHOWED. */
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    /** int, with TYPE_NOTIFICATION_CLICKED: an XGPushClickedResult action type. */
    public static final String EXTRA_ACTION_TYPE = "action_type";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    /** The SDK has shown a notification: EXTRA_NOTIFICATION_ID, title, content, custom content. */
    public static final int TYPE_NOTIFICATION_SHOWED = 5;
    /** A notification was clicked or cleared: EXTRA_ACTION_TYPE, title, content, custom content. */
    public static final int TYPE_NOTIFICATION_CLICKED = 6;

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
        switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(
                        intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), title, content, customContent));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getIntExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE),
                        title, content, customContent));
                break;
            default:
                break;
        }
    }
}
