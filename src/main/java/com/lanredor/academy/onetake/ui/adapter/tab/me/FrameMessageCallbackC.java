/*
 * A shared Handler.Callback whose answer for each message comes from
 * OneTakeApp.isBackgroundMessage; returning true stops the Handler from running its own
 * handleMessage.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.os.Message;

import com.lanredor.academy.onetake.OneTakeApp;

final class FrameMessageCallbackC
    implements android.os.Handler.Callback
{

    /**
     * Built once at class load; the private constructor keeps it the only instance.
     */
    private static final FrameMessageCallbackC INSTANCE = new FrameMessageCallbackC();

    private FrameMessageCallbackC()
    {
    }

    public static android.os.Handler.Callback getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Forwards every message to OneTakeApp, which decides whether it is handled.
        return OneTakeApp.isBackgroundMessage(message);
    }

}
