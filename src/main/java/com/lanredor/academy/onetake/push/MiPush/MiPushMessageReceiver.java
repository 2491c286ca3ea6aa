/*
 * Receives callbacks from the Xiaomi push SDK and routes pushed payloads into the app's
 * notification code. The three message callbacks share one decode-then-parse path. Each
 * URL-decodes the content as UTF-8 and builds a CustomContentBean. The bean goes to
 * NotificationHelper to be shown, or to NotificationClickReceiver when the user taps a
 * notification. The two command-result callbacks only build a log line. Successful alias and topic
 * commands, and any incoming message that carries a topic or alias, also overwrite the mAlias and
 * mTopic fields, which this class only writes and logs.
 */
package com.lanredor.academy.onetake.push.MiPush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.push.Notification.NotificationHelper;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * The base class picks each override by its parameter type. The MiPushMessage forms a, b and c
 * take pushed messages. The MiPushCommandMessage forms a and b take command results.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Last alias seen. It comes from a message's alias or from the first argument of a successful
     * set-alias or unset-alias result. It is overwritten each time and is null when that result
     * has no arguments.
     */
    private String mAlias;
    /**
     * Last topic seen. It comes from a message's topic or from the first argument of a successful
     * topic subscribe or unsubscribe result.
     */
    private String mTopic;

    /**
     * Decodes and parses the payload, then hands the bean to NotificationHelper.enqueue so it is
     * built as a local notification. Unlike c, this path does not check whether the app is in the
     * foreground.
     */
    @Override
    public void a(final Context context, MiPushMessage message) {
        Log.d("MiPush", "onReceivePassThroughMessage is called. message:" + message.toString());
        Log.d("MiPush", "onReceivePassThroughMessage is called. getTitle:" + message.getTitle());
        // A message without content is taken as empty.
        String content = message.getContent() == null ? "" : message.getContent();
        try {
            // If decoding throws, content keeps its raw value.
            content = URLDecoder.decode(content, "utf-8");
            Log.d("MiPush", "onReceivePassThroughMessage is called. decode getContent:" + content);
        } catch (UnsupportedEncodingException e) {
            Log.d("MiPush", "onReceivePassThroughMessage is called. UnsupportedEncodingException");
        } catch (IllegalArgumentException e) {
            Log.d("MiPush", "onReceivePassThroughMessage is called. IllegalArgumentException");
        }
        // Content that is absent or decodes to nothing skips parsing, so no notification is
        // queued.
        if (null != content && content.length() != 0) {
            // The error listener only logs. The code passes whatever parse returns to enqueue, and
            // enqueue drops beans that StringUtils.isInvalidBean rejects.
            CustomContentBean bean = CustomContentBean.parse(content, new ParseErrorListener() {
                @Override
                public void onParseError() {
                    Log.d("MiPush", "onReceivePassThroughMessage is called. doException");
                }
            });
            Log.d("MiPush", "onReceivePassThroughMessage is called. NotificationClick");
            NotificationHelper.enqueue(context, bean);
        }
        // The topic wins. When a message carries both a topic and an alias, only mTopic is
        // updated.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("MiPush", "onReceivePassThroughMessage is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d("MiPush", "onReceivePassThroughMessage is called. getAlias:" + message.getAlias());
        }
    }

    /**
     * Handles a tap on a pushed notification. It clears every shown notification first, then
     * decodes and parses the payload and passes the bean to NotificationClickReceiver.handleClick.
     */
    @Override
    public void b(Context context, MiPushMessage message) {
        Log.d("MiPush", "onNotificationMessageClicked is called. message:" + message.toString());
        Log.d("MiPush", "onNotificationMessageClicked is called. getTitle:" + message.getTitle());
        Log.d("MiPush", "onNotificationMessageClicked is called. getContent:" + message.getContent());
        NotificationClickReceiver.clearAllNotifications(context);
        String content = message.getContent() == null ? "" : message.getContent();
        try {
            // Both decode failures are swallowed, so a bad percent sequence such as "%zz" leaves
            // the raw text to be parsed. URLDecoder also turns each '+' into a space.
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        // content can't be null here, so only its length is tested. Empty content triggers no
        // click handling.
        if (content.length() != 0) {
            CustomContentBean bean = CustomContentBean.parse(content, new ParseErrorListener() {
                @Override
                public void onParseError() {
                    Log.d("MiPush", "onReceivePassThroughMessage is called. doException");
                }
            });
            NotificationClickReceiver.handleClick(context, bean);
        }
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d("MiPush", "onNotificationMessageClicked is called. getTopic:" + message.getTopic());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d("MiPush", "onNotificationMessageClicked is called. getAlias:" + message.getAlias());
        }
    }

    /**
     * Cancels the SDK's notification by its id, then decodes and parses the payload. Only while
     * the app is not in the foreground is the bean queued with NotificationHelper, so the
     * notification is built locally instead.
     */
    @Override
    public void c(Context context, MiPushMessage message) {
        int notifyId = message.getNotifyId();
        AppLogger.info("tracer12345", "notifyId = " + notifyId);
        MiPushClient.clearNotification(context, notifyId);


        // The outer try catches UnsupportedEncodingException from decode; the inner one catches
        // only IllegalArgumentException, after which decode keeps its raw text and is still
        // parsed.
        try {
            String decode = message.getContent() == null ? "" : message.getContent();
            try {
                decode = URLDecoder.decode(decode, "utf-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (null != decode && decode.length() != 0) {
                CustomContentBean bean = CustomContentBean.parse(decode, new ParseErrorListener() {
                    @Override
                    public void onParseError() {
                        Log.d("MiPush", "onReceivePassThroughMessage is called. doException");
                    }
                });
                // In the foreground nothing is queued. Since the SDK notification was already
                // cleared above, the message is then only logged.
                if (!OneTakeApp.getInstance().isForeground()) {
                    NotificationHelper.enqueue(context, bean);
                }
            }

            AppLogger.info("MiPush", "decode = " + decode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("MiPush", "onNotificationMessageArrived is called. message:" + message.toString());
        Log.d("MiPush", "onNotificationMessageArrived is called. getTitle:" + message.getTitle());
        Log.d("MiPush", "onNotificationMessageArrived is called. getContent:" + message.getContent());

    }

    /**
     * Turns each command result into one log line; a result code of 0 counts as success. On
     * success the two alias commands copy the first argument into mAlias and the two topic
     * commands copy it into mTopic. Failures log getReason().
     */
    @Override
    public void a(final Context context, MiPushCommandMessage message) {
        Log.d("MiPush", "onCommandResult is called. message:" + message.toString());
        Log.d("MiPush", "onCommandResult is called. message:" + message.getCategory());
        Log.d("MiPush", "onCommandResult is called. message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null. For example, an accept-time result with one
        // argument logs null as its end time.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "set_alias_success, mAlias:" + mAlias;
            } else {
                log = "set_alias_fail, message.getReason():" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "unset_alias_success, mAlias:" + mAlias;
            } else {
                log = "unset_alias_fail, message.getReason():" + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "set_account_success, mAccount" + cmdArg1;
            } else {
                log = "set_account_fail, message.getReason():" + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "unset_account_success, mAccount:" + cmdArg1;
            } else {
                log = "unset_account_fail, message.getReason():" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "subscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "subscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success, mTopic:" + mTopic;
            } else {
                log = "unsubscribe_topic_fail, message.getReason():" + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "set_accept_time_success, mStartTime:" + cmdArg1 + ", mEndTime:" + cmdArg2;
            } else {
                log = "set_accept_time_fail, message.getReason():" + message.getReason();
            }
        } else {
            // Any other command logs only its reason text.
            log = message.getReason();
        }
        Log.v("MiPush", "onCommandResult is called. log:" + log);
    }

    /**
     * Logs a registration result the same way as the register branch of the command handler. Any
     * other command logs its reason.
     */
    @Override
    public void b(Context context, MiPushCommandMessage message) {
        Log.d("MiPush", "onReceiveRegisterResult is called. message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            log = message.getReason();
        }
        Log.d("MiPush", "onReceiveRegisterResult is called. log:" + log);
    }


}
