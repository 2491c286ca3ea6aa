/*
 * Wraps a context and image URL in a Runnable so that NotificationHelper.enqueue can post the
 * Glide image load to the main looper; run passes both to NotificationHelper.loadImage.
 */
package com.lanredor.academy.onetake.push.Notification;

import android.content.Context;

final class NotificationLoadTask implements Runnable {
    private final Context context;
    private final String imageUrl;

    private NotificationLoadTask(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    public static Runnable create(Context context, String imageUrl) {
        return new NotificationLoadTask(context, imageUrl);
    }

    @Override
    public void run() {
        NotificationHelper.loadImage(context, imageUrl);
    }
}
