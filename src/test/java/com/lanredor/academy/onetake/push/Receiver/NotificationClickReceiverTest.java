/*
 * Checks how NotificationClickReceiver turns a notification's CustomContentBean into screens. A
 * tap starts the home screen and then the type's target, so Robolectric hands back the target
 * first. End to end, a tapped XG notification reaches VideoActivity2 with its key. Each of two
 * notifications keeps its own content. handleClick routes types 1, 5 and 11, and starts nothing
 * for an incomplete or unknown bean.
 */
package com.lanredor.academy.onetake.push.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.push.PushTestBase;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;

/** A tap on the app's notification opens the screen its type names, over the home screen. */
public class NotificationClickReceiverTest extends PushTestBase {

    @Test
    public void tappingTheNotificationOpensItsScreenOverTheHomeScreen() throws Exception {
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content(13, ",\"key\":\"sunset\"")));
        // Sending the notification's content intent, then idling the main looper, runs the click
        // the way a tap would.
        awaitNotification(110).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent target = nextScreenOverHome();
        assertEquals(VideoActivity2.class.getName(), target.getComponent().getClassName());
        assertEquals("sunset", target.getBundleExtra("BundleIntent").getString("TagNameBundle"));
        // Marks the screen as opened from a notification.
        assertTrue(target.getBooleanExtra("INTENT_FROM_NOTIFICATION", false));
    }

    @Test
    public void tappingTheOlderOfTwoNotificationsOpensItsOwnScreen() throws Exception {
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content(13, ",\"key\":\"sunset\"")));
        broadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content(13, ",\"key\":\"beach\"")));
        // Waiting for 111 first ensures the newer notification exists before the older one is
        // tapped. Had the older one's intent been overwritten by the newer one's, the tap would
        // open beach.
        awaitNotification(111);
        awaitNotification(110).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sunset", nextScreenOverHome().getBundleExtra("BundleIntent").getString("TagNameBundle"));
    }

    @Test
    public void eachTypeRoutesToItsScreen() {
        // Type 1 opens HomeTabActivity itself, with encodedIndex "42" as its action and IS_BLINK
        // true. Type 5's intent carries IS_BLINK false.
        Intent post = route(bean(1, "42", null));
        assertEquals(HomeTabActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("42", post.getAction());
        assertTrue(post.getBooleanExtra("IS_BLINK", false));
        assertFalse(route(bean(5, "42", null)).getBooleanExtra("IS_BLINK", true));

        // Type 11 turns encodedId "77" into the long 77 under SelectedAlbum.
        Intent album = route(bean(11, null, "77"));
        assertEquals(VideoActivity2.class.getName(), album.getComponent().getClassName());
        assertEquals(77L, album.getBundleExtra("BundleIntent").getLong("SelectedAlbum"));

        // Type 12 needs the album id it lacks, and type 99 has no route, so neither call starts
        // anything and the queue of started screens stays empty.
        NotificationClickReceiver.handleClick(app(), bean(12, null, null)); // no album id
        NotificationClickReceiver.handleClick(app(), bean(99, "42", "77")); // unknown type
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static Intent route(CustomContentBean bean) {
        NotificationClickReceiver.handleClick(app(), bean);
        return nextScreenOverHome();
    }

    /** The screen started over the home screen (Robolectric hands back the last started first). */
    private static Intent nextScreenOverHome() {
        // Takes the target first, then the home screen started before it. Home carries no action,
        // unlike the HomeTabActivity target of type 1.
        Intent target = shadowOf(app()).getNextStartedActivity();
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getAction());
        return target;
    }

    /**
     * encodedIndex and encodedId are kept apart, because type 1 reads the first and type 11 the
     * second.
     */
    private static CustomContentBean bean(int type, String encodedIndex, String encodedId) {
        CustomContentBean bean = new CustomContentBean();
        bean.type = type;
        bean.encodedIndex = encodedIndex;
        bean.encodedId = encodedId;
        return bean;
    }
}
