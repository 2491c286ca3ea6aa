/*
 * Passes its callback to PostQueue and adds a final shortcut that sends an empty message with a
 * given what after a delay in milliseconds.
 */
package com.lanredor.academy.nomo.handler;

import android.os.Handler;

/**
 * The camera screen's handler: PostQueue's weakly held posts, and messages for its callback.
 */
public class UiHandler extends PostQueue {

    public UiHandler(Handler.Callback callback) {
        super(callback);
    }

    public final boolean sendDelayed(int what, long delayInMillis) {
        return sendEmptyMessageDelayed(what, delayInMillis);
    }
}
