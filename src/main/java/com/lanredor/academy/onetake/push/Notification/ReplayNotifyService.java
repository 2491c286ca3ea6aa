/*
 * Handles the reply and follow actions that NotificationHelper attaches to posted notifications.
 * onStartCommand reads the notification id and the CustomContentBean from the intent extras. By
 * bean type, it either sends the typed inline reply through doReply or stores a follow with
 * BatchUserDao. It then cancels the notification by id. Replies go out through ApiRequester, and
 * their responses are discarded.
 */
package com.lanredor.academy.onetake.push.Notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.RemoteInput;

import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.common.id.IdConverter;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.http.api.ApiRequester;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.lanredor.academy.onetake.http.params.ReplyRequest;

import org.json.JSONObject;

public class ReplayNotifyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent returns the base result without cancelling anything. Types 1 and 6 send the
     * reply text as typed, even if the "result" string is null. Type 15 first cleans the text and
     * skips a null reply. Types 0 and 4 save a follow.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // 110 is the first id of the helper's rotating range and is used when the extra is
        // missing.
        int notifyId = intent.getIntExtra("NOTIFY_ID", 110);
        AppLogger.info("tracer54", "notifyId = " + notifyId);
        final CustomContentBean customContentBean = intent.getParcelableExtra("CUSTOM_BEAN");
        AppLogger.info("tracer54", "customContentBean = " + customContentBean);

        if (customContentBean != null) {
            if (customContentBean.type == 1 || customContentBean.type == 6) {
                Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                if (remoteInput != null) {
                    String reply = remoteInput.getString("result");
                    doReply(reply, customContentBean);
                }
            } else {
                if (customContentBean.type == 0 || customContentBean.type == 4) {
                    String memoTitle = customContentBean.key;
                    String imageUrl = customContentBean.imageUrl;
                    // Follow: the user is kept with the followed ones the @mention list offers.
                    BatchUserDao.saveFollowing(memoTitle, imageUrl);
                } else if (customContentBean.type == 15) {
                    Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                    if (remoteInput != null) {
                        String reply = remoteInput.getString("result");
                        if (reply != null) {
                            reply = reply.replace("\n", " ");
                            reply = reply.replace("\u3000", " ");
                            reply = reply.trim();
                            doReply(reply, customContentBean);
                        }
                    }
                }
            }
        }
        // The notification is cancelled for every bean outcome, including a missing bean or no
        // RemoteInput results.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
        return super.onStartCommand(intent, flags, startId);


    }


    /**
     * Converts bean.encodedId with IdConverter and narrows the long to int for the request. The
     * reply goes to bean.replyTo, and the response is ignored.
     */
    private void doReply(String comment, CustomContentBean bean) {
        final long aLong = new IdConverter().decode(bean.encodedId);
        final int replayTo = bean.replyTo;
        ReplyRequest replyRequest = new ReplyRequest(comment, replayTo);
        String replyBody = replyRequest.build();
        ApiRequester.sendReply((int) aLong, replyBody, new JsonResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        });
    }

}
