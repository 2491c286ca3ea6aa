/*
 * Sends XG broadcasts in the SDK's form and checks what XGPushMessageReceiver does. A pass-through
 * message becomes the app's notification, with expandedTitle, the logo, a sound and a Reply
 * action. A notification-showed feedback replaces the SDK's notification with the app's own,
 * carrying Follow. A click without custom content starts nothing.
 */
package com.lanredor.academy.onetake.push.XGPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.lanredor.academy.onetake.push.PushTestBase;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;

/** XG's broadcasts reach XGPushMessageReceiver, which posts the app's own notification. */
public class XGPushMessageReceiverTest extends PushTestBase {

    @Test
    public void aPassThroughMessageBecomesTheAppsNotificationWithReply() throws Exception {
        // Type 1 with encodedId 5 is a post notification, the kind that gets Reply.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content(1, ",\"encodedId\":\"5\"")));

        Notification shown = awaitNotification(110);
        // The shown title is expandedTitle, "Ann wrote", not the title field "New".
        assertEquals("Ann wrote", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nice shot", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon()); // the app's logo: the image url is empty
        assertEquals(sound(2131099649), shown.sound.toString());
        assertEquals("Reply", shown.actions[0].title.toString());
        // "result" is the RemoteInput key under which ReplayNotifyService reads the typed reply.
        assertEquals("result", shown.actions[0].getRemoteInputs()[0].getResultKey());
    }

    @Test
    public void aShownNotificationIsReplacedByTheAppsOwnWithFollow() throws Exception {
        notifications().notify(7, new Notification()); // the SDK's own
        // The feedback names notification 7, the one posted above. The receiver cancels it and
        // posts the app's own at 110, and type 0 with followState 1 gets a Follow action.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, content(0, ",\"followState\":1,\"key\":\"ann\"")));

        Notification shown = awaitNotification(110);
        assertNull(shadowOf(notifications()).getNotification(7));
        assertEquals("Follow", shown.actions[0].title.toString());
    }

    @Test
    public void aClickedNotificationWithoutCustomContentOpensNothing() {
        // Only EXTRA_CONTENT is set, not EXTRA_CUSTOM_CONTENT, so the click has nothing to route.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Nice shot"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
