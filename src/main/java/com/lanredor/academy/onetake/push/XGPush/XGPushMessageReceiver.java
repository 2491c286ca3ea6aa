/*
 * Handles callbacks from the Tencent XG push SDK through its base receiver. Pass-through messages
 * and shown-notification events carry a custom content string that CustomContentBean.parse turns
 * into a payload; while the app is not in the resumed state, that payload goes to
 * NotificationHelper.enqueue so the app posts its own notification. For shown notifications the
 * SDK's one is cancelled first, and a background task later cancels all of the app's notifications
 * if the app is resumed by then. A click hands the parsed payload to
 * NotificationClickReceiver.handleClick; registration, unregistration and tag callbacks only log.
 */
package com.lanredor.academy.onetake.push.XGPush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.push.Notification.NotificationHelper;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

    /**
     * Non-static inner task: it keeps a reference to the receiver instance and holds the context
     * and shown result until its background run finishes.
     */
    class ShowedResultTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private XGPushShowedResult showedResult;

        ShowedResultTask(Context context, XGPushShowedResult showedResult) {
            this.context = context;
            this.showedResult = showedResult;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Delegates to showNotificationResult; null is returned because no result is passed
            // back.
            return showNotificationResult(params);
        }

        protected Void showNotificationResult(Void... params) {
            // The resumed state is read again on the worker thread, so it may differ from the
            // check made when the callback arrived; if resumed now, every notification this app
            // posted is cancelled, not only the one just shown.
            if (isAppForeground(context)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onNotifactionShowedResult:," + "您有1条新消息, " + "通知被隐藏: " + showedResult.toString()));
            }
            // Logged in both cases, so a hidden notification produces two log lines.
            AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onNotifactionShowedResult:," + "您有1条新消息, " + "通知被展示: " + showedResult.toString()));
            return null;
        }
    }

    public XGPushMessageReceiver() {
        super();
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 透传消息
        String text = "收到消息:" + message.toString();
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onTextMessage:" + text));
        String customContent = message.getContent();
        AppLogger.info("TPushReceiver", (Object) "1 MessageReceiver:onTextMessage");
        // Null or empty content ends the callback after the logging, with nothing parsed.
        if (customContent != null && customContent.length() != 0) {
            // A parse error only writes a log line through the listener; the callback carries on.
            CustomContentBean customContentBean = CustomContentBean.parse(customContent, new ParseErrorListener() {
                @Override
                public void onParseError() {
                    AppLogger.info("TPushReceiver", (Object) "2 MessageReceiver:onTextMessage");
                }
            });
            // While the app is resumed the message ends after parsing, with no notification
            // posted.
            if (!isAppForeground(context)) {
                AppLogger.info("TPushReceiver", (Object) "3 MessageReceiver:onTextMessage");
                NotificationHelper.enqueue(context, customContentBean);
            }
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        String text = "";
        // Either argument being null logs which one and returns before the error code is examined.
        if (context == null || message == null) {
            if (context == null) {
                AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onRegisterResult:context == null");
            }
            if (message == null) {
                AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onRegisterResult:message == null");
            }
            return;
        }
        // Only the log uses the result; the token is read and logged but not stored here.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
            text = text + ", token:" + token;
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onRegisterResult:" + text));
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // The unregistration and both tag callbacks share one pattern: return on a null context,
        // otherwise log success or the error code.
        if (context == null) {
            AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onUnregisterResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onUnregisterResult:" + text));
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onSetTagResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onSetTagResult:" + text));
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onDeleteTagResult:context == null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onDeleteTagResult:" + text));
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onNotifactionShowedResult:");
        if (context != null && notifiShowedRlt != null) {
            int id = notifiShowedRlt.getNotifactionId();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The SDK's notification is cancelled by its id at once; below, when the app is not
            // resumed, the payload is re-posted through NotificationHelper, so the app's
            // notification takes its place.
            notificationManager.cancel(id);
            String customContent = notifiShowedRlt.getCustomContent();
            AppLogger.info("tester1024", (Object) ("customContent = " + customContent));
            if (customContent != null && customContent.length() != 0) {
                CustomContentBean customContentBean = CustomContentBean.parse(customContent, new ParseErrorListener() {
                    @Override
                    public void onParseError() {
                        AppLogger.info("TPushReceiver", (Object) "2 MessageReceiver:onNotifactionShowedResult");

                    }
                });
                // While the app is resumed nothing is re-posted, so the message leaves no visible
                // notification.
                if (customContentBean != null && !isAppForeground(context)){
                    AppLogger.info("TPushReceiver", (Object) "3 MessageReceiver:onNotifactionShowedResult");
                    NotificationHelper.enqueue(context, customContentBean);
                }
            }
            // Runs for every non-null shown result, whether or not a payload was parsed or
            // enqueued.
            new ShowedResultTask(context, notifiShowedRlt).execute();

        }
    }

    /**
     * Foreground means OneTakeApp's resumed flag; the flag is read twice, once for the log and
     * once for the result, so the two reads can differ.
     */
    public static boolean isAppForeground(Context context) {
        AppLogger.info("TPushReceiver", (Object) ("isForeground : " + OneTakeApp.getInstance().isResumedState()));
        return OneTakeApp.getInstance().isResumedState();
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // A null message also logs the context-null text before returning.
        if (context == null || message == null) {
            AppLogger.info("TPushReceiver", (Object) "MessageReceiver:onNotifactionClickedResult:context == null");
            return;
        }
        String text = "";
        // Only the clicked and deleted action types build a text; any other type logs an empty
        // one.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {

            // 通知在通知栏被点击
            String customContent = message.getCustomContent();

            // Empty or null custom content skips parsing, as in the other callbacks.
            if (customContent != null && customContent.length() != 0) {
                // Parse errors are ignored silently; if parsing yields null, handleClick does
                // nothing, so no screen opens.
                NotificationClickReceiver.handleClick(context, CustomContentBean.parse(customContent, new ParseErrorListener() {
                    @Override
                    public void onParseError() {

                    }
                }));
            }
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onNotifactionClickedResult:get custom value:广播接收到通知被点击:" + message.toString()));
        AppLogger.info("TPushReceiver", (Object) ("MessageReceiver:onNotifactionClickedResult:" + text));
    }

}
