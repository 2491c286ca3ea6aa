package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.os.Message;

// Referenced classes of package com.lanredor.academy.onetake.ui.adapter.tab.me:
//            FrameImageView

final class FrameMessageCallbackC
    implements android.os.Handler.Callback
{

    /**
     * Single shared instance, since the callback keeps no per-handler state.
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
        // Forwards every message to FrameImageView, which decides whether it is handled.
        return FrameImageView.handleFrameMessage(message);
    }

}
