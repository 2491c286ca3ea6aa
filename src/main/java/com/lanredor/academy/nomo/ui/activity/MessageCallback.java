/*
 * Handler callback that forwards every message to the activity's handleMessage. That method's
 * boolean becomes the callback's result, which tells the Handler whether the message was consumed.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.os.Handler;
import android.os.Message;

final class MessageCallback implements Handler.Callback {

    private final NomoCameraActivity activity;

    private MessageCallback(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Handler.Callback create(NomoCameraActivity activity) {
        return new MessageCallback(activity);
    }

    @Override
    public boolean handleMessage(Message message) {
        return activity.handleMessage(message);
    }
}
