/*
 * Starts ReplayNotifyService directly with the extras NotificationHelper puts on a notification
 * action: a notification id, a CustomContentBean and, for a reply, RemoteInput results. It then
 * checks the effects: replies read back from the backend's timeline, the notification removed, or
 * a followed user kept in BatchUserDao.
 */
package com.lanredor.academy.onetake.push.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.push.PushTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The notification's Reply and Follow actions start ReplayNotifyService with the intent
 * NotificationHelper gives them; the reply goes to the stand-in backend.
 */
public class ReplayNotifyServiceTest extends PushTestBase {

    @Test
    public void anInlineReplyIsPostedToThePostAndTheNotificationGoes() throws Exception {
        // Posted under 110, the NOTIFY_ID that start passes, so the service's removal of it can be
        // seen.
        notifications().notify(110, new Notification());
        start(bean(1, "5", null), "Lovely");

        // Timeline 5 comes from encodedId "5"; replyTo 3 is the value bean always sets.
        JSONArray replies = awaitReplies(5);
        assertEquals("Lovely", replies.getJSONObject(0).getString("comment"));
        assertEquals(3, replies.getJSONObject(0).getInt("replyTo"));
        assertNull(shadowOf(notifications()).getNotification(110));
    }

    @Test
    public void aType15ReplyIsSentOnOneLineAndTrimmed() throws Exception {
        start(bean(15, "6", null), "see\nyou\u3000there ");
        assertEquals("see you there", awaitReplies(6).getJSONObject(0).getString("comment"));
    }

    @Test
    public void followKeepsTheUserForMentions() throws Exception {
        // No typed text, so no RemoteInput results are added. Type 0 with key follow_me makes the
        // service store that user, which findUserByScreenName then finds.
        start(bean(0, null, "follow_me"), null);
        assertNotNull(BatchUserDao.findUserByScreenName("follow_me"));
    }

    /**
     * replyTo and followState are fixed at 3 and 1; only the type, the timeline id and the user
     * key vary per test.
     */
    private static CustomContentBean bean(int type, String encodedId, String key) {
        CustomContentBean bean = new CustomContentBean();
        bean.type = type;
        bean.encodedId = encodedId;
        bean.replyTo = 3;
        bean.key = key;
        bean.followState = 1;
        return bean;
    }

    private static void start(CustomContentBean bean, String typed) {
        Intent intent = new Intent(app(), ReplayNotifyService.class)
                .putExtra("NOTIFY_ID", 110).putExtra("CUSTOM_BEAN", bean);
        // The key "result" matches the result key of the notification's Reply action, which the XG
        // receiver test asserts.
        if (typed != null) {
            Bundle results = new Bundle();
            results.putString("result", typed);
            RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("result").build()}, intent, results);
        }
        // create() followed by startCommand with flags 0 and start id 1 runs onStartCommand with
        // this intent, as a tapped action would.
        Robolectric.buildService(ReplayNotifyService.class, intent).create().startCommand(0, 1);
    }

    private static JSONArray awaitReplies(long timelineId) throws Exception {
        // A one-element array lets the lambda replace the parsed list, because a local variable it
        // assigns would have to be effectively final.
        JSONArray[] replies = {new JSONArray()};
        settleUntil("reply stored", () -> {
            // Polls the backend until the timeline has at least one stored reply, since the
            // service's post completes after start returns.
            try (InputStream in = new URL(backendUrl() + "timelines/" + timelineId + "/replies").openStream()) {
                replies[0] = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Rethrown unchecked, so a failed fetch surfaces from the condition instead of
                // being read as no replies yet.
                throw new AssertionError(e);
            }
            return replies[0].length() > 0;
        });
        return replies[0];
    }
}
