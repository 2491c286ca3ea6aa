/*
 * Sends MiPush broadcasts in the SDK's form and checks what MiPushMessageReceiver makes of them.
 * Pass-through and arrived messages each become the app's notification, with ids 110 and then 111,
 * their own sound and, for some types, a Reply action. Arrived messages also replace the SDK's
 * notification. Tapped messages start a screen directly, and arrived ones are dropped while the
 * app is in front.
 */
package com.lanredor.academy.onetake.push.MiPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.lanredor.academy.onetake.push.PushTestBase;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLEncoder;

import org.junit.Test;

/** MiPush's broadcasts reach MiPushMessageReceiver, which posts the app's own notification. */
public class MiPushMessageReceiverTest extends PushTestBase {

    /** Content the sender did not URL-encode. */
    private static final String PERCENT = "{\"type\":2,\"text\":\"100% nice\"}";

    @Test
    public void passThroughAndArrivedMessagesBecomeTheAppsNotifications() throws Exception {
        // The content is URL-encoded as a sender would encode it, so the receiver must decode it
        // before reading the JSON; being the first, this notification takes id 110.
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, URLEncoder.encode(content(3, ""), "utf-8")));
        Notification passedThrough = awaitNotification(110);
        // The sound is compared by resource number through sound, which also asserts that the
        // resource is a raw clip.
        assertEquals(sound(2131099650), passedThrough.sound.toString());
        // Type 3 gets no action buttons.
        assertNull(passedThrough.actions);

        // Id 9 is the EXTRA_NOTIFY_ID that arrived sets, so the assert below can see the receiver
        // remove it.
        notifications().notify(9, new Notification()); // the SDK's own
        broadcast(arrived(15));
        // 111 is the id after the 110 taken above.
        Notification arrived = awaitNotification(111);
        assertNull(shadowOf(notifications()).getNotification(9));
        assertEquals(sound(2131100129), arrived.sound.toString());
        // Type 15 carries a Reply action.
        assertEquals("Reply", arrived.actions[0].title.toString());
    }

    @Test
    public void contentWithABarePercentSignIsShownAsItCame() throws Exception {
        // PERCENT goes in unencoded. Its '%' followed by a space is not a valid URL escape, yet
        // the text must come out unchanged on both the pass-through path and the arrived path.
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, PERCENT));
        assertEquals("100% nice", awaitNotification(110).extras.getString(Notification.EXTRA_TEXT));

        broadcast(arrived(PERCENT));
        assertEquals("100% nice", awaitNotification(111).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aClickedMessageWithABarePercentSignOpensItsScreen() {
        // EXTRA_NOTIFIED true marks a notification already tapped, so the receiver starts a
        // screen. Type 13's key, including its bare '%', reaches VideoActivity2 as TagNameBundle.
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_NOTIFIED, true)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, content(13, ",\"key\":\"100% nice\"")));
        Intent target = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoActivity2.class.getName(), target.getComponent().getClassName());
        assertEquals("100% nice", target.getBundleExtra("BundleIntent").getString("TagNameBundle"));
    }

    @Test
    public void anArrivedMessageShowsNothingWhileTheAppIsInTheForeground() throws Exception {
        // Bringing home to the front makes the app the foreground app.
        openHome();
        broadcast(arrived(2));
        // The wait gives a background icon load time to finish, so an empty list means nothing was
        // posted, not that a post is still on its way.
        settle(500);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    private static Intent arrived(int type) {
        return arrived(content(type, ""));
    }

    private static Intent arrived(String content) {
        // Every arrived message names notification 9, the id the first test posts as the SDK's.
        return new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .putExtra(PushMessageReceiver.EXTRA_NOTIFY_ID, 9)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
    }
}
