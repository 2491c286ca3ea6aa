/*
 * Checks that NotificationHelper's next id, stored under NotifyAppInfo, wraps from 1109 back to
 * 110. It also checks that a bean queued behind another is posted, in turn, under the wrapped id.
 */
package com.lanredor.academy.onetake.push.Notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.lanredor.academy.onetake.bean.notification.CustomContentBean;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.push.PushTestBase;

import org.junit.Test;

/** NotificationHelper's ids run 110..1109 and start again; beans that wait are shown in turn. */
public class NotificationHelperTest extends PushTestBase {

    @Test
    public void theIdAfter1109Is110AndAWaitingBeanTakesIt() throws Exception {
        // Stored as the next id to hand out: the first bean takes 1109, the second wraps to 110,
        // and 111 is left stored.
        PreferenceUtils.putInt("NotifyAppInfo", 1109);
        NotificationHelper.enqueue(app(), bean("first"));
        NotificationHelper.enqueue(app(), bean("second")); // waits for the first one's icon

        assertEquals("first", awaitNotification(1109).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("second", awaitNotification(110).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(111, PreferenceUtils.getInt("NotifyAppInfo"));
    }

    private static CustomContentBean bean(String text) {
        CustomContentBean bean = new CustomContentBean();
        bean.type = 2;
        bean.text = text;
        return bean;
    }
}
