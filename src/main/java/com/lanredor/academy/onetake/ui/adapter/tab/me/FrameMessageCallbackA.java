package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.os.Message;

// Referenced classes of package com.lanredor.academy.onetake.ui.adapter.tab.me:
//            FrameImageView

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
        // Passes every message to FrameImageView and returns its result as the handled flag.
        return FrameImageView.handleFrameMessage(message);
    }

}
