/*
 * Deferred task that delivers a captured bitmap and a path string to
 * CameraCaptureListener.sendBitmapResult when run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Bitmap;

/**
 * Holds the bitmap and text from creation time, keeping the bitmap referenced until the task runs
 * and is released.
 */
final class PhotoResultRunnable implements Runnable {
    private final CameraCaptureListener parent;
    private final Bitmap bitmap;
    /**
     * Filled from the create argument named text and passed as the second argument of
     * sendBitmapResult.
     */
    private final String mediaPath;

    private PhotoResultRunnable(CameraCaptureListener owner, Bitmap bitmap, String text) {
        this.parent = owner;
        this.bitmap = bitmap;
        this.mediaPath = text;
    }

    public static Runnable create(CameraCaptureListener owner, Bitmap bitmap, String text) {
        return new PhotoResultRunnable(owner, bitmap, text);
    }

    @Override
    public void run() {
        parent.sendBitmapResult(bitmap, mediaPath);
    }
}
