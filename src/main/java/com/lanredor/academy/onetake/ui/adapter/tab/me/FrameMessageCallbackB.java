/*
 * A shared Handler.Callback that passes each message to OneTakeApp.isBackgroundMessage; a true
 * result marks the message handled, so the Handler's own handleMessage is then skipped.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.os.Message;

import com.lanredor.academy.onetake.OneTakeApp;

final class FrameMessageCallbackB
    implements android.os.Handler.Callback
{

    private static final FrameMessageCallbackB INSTANCE = new FrameMessageCallbackB();

    private FrameMessageCallbackB()
    {
    }

    public static android.os.Handler.Callback getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        return OneTakeApp.isBackgroundMessage(message);
    }

}
