/*
 * Checks that on a phone whose maker is XIAOMI, the start registers with MiPush and gets no XG
 * token.
 */
package com.lanredor.academy.onetake;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.android.tpush.XGPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The start on a Xiaomi phone. The maker is set before Robolectric creates OneTakeApp for the one
 * test here (Robolectric puts it back after the test).
 */
public class MiPushStartTest extends OneTakeTestBase {

    @BeforeClass
    public static void onAXiaomiPhone() {
        // A @BeforeClass method runs before Robolectric creates the application for the test, so
        // onCreate already sees this maker.
        ShadowBuild.setManufacturer("XIAOMI");
    }

    @Test
    public void xiaomiPhonesRegisterWithMiPushInsteadOfXg() {
        assertTrue(OneTakeApp.isUsingMiPush());
        assertNotNull(MiPushClient.getRegId(app()));
        assertNull(XGPushConfig.getToken(app()));
    }
}
