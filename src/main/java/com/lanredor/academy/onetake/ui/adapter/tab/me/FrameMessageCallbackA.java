package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.os.Message;

import com.lanredor.academy.onetake.OneTakeApp;

final class FrameMessageCallbackA
    implements android.os.Handler.Callback
{

    /**
     * Stateless, so one shared instance serves every handler.
     */
    private static final FrameMessageCallbackA INSTANCE = new FrameMessageCallbackA();

    private FrameMessageCallbackA()
    {
    }

    public static android.os.Handler.Callback getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Passes every message to OneTakeApp and returns its result as the handled flag.
        return OneTakeApp.isBackgroundMessage(message);
    }

}
