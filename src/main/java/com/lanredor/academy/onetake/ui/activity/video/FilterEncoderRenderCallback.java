/*
 * Turns handler messages into background encoding work. Message 4369 starts a new thread, which
 * creates an EGL session named "encoder", passes it with true to FilterActivity.encodeWithSession
 * and releases it afterwards. Every 4369 message starts its own thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.os.Handler;
import android.os.Message;

import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.common.log.AppLogger;

class FilterEncoderRenderCallback
        implements Handler.Callback
{
    final FilterActivity activity;

    FilterEncoderRenderCallback(FilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
            // 4369 is the only message acted on. Every message is reported as handled, since the
            // method always returns true.
            case 4369:
                // handleMessage returns at once and never waits for rendering, so the handler's
                // thread is not blocked while encoding runs.
                new Thread(this::renderWithEncoderContext).start();
                break;
            default:
                break;
        }
        return true;
    }

    // Renders on a dedicated "encoder" EGL context and always releases it afterwards
    final void renderWithEncoderContext()
    {
        // The finally block releases the context even if rendering throws. A failure to release is
        // logged rather than rethrown, so any rendering exception still propagates.
        DecoderSession eglContext = null;
        try
        {
            // The session is assigned inside the try, so if create throws, eglContext stays null
            // and the finally block skips release.
            eglContext = DecoderSession.create("encoder");
            // The session is released only after this call returns or throws, so it stays open for
            // the whole encode.
            FilterActivity.encodeWithSession(activity, eglContext, true);
        }
        finally
        {
            if (eglContext != null)
            {
                try
                {
                    eglContext.release();
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    AppLogger.error("surfaces remaining when releasing egl");
                }
            }
        }
    }
}
