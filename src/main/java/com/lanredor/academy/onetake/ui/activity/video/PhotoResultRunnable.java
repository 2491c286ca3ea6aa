package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Bitmap;

/**
 * Holds the bitmap and text from creation time, keeping the bitmap referenced until the task runs
 * and is released.
 */
final class PhotoResultRunnable implements Runnable {
    private final CameraCaptureListener arg$1;
    private final Bitmap arg$2;
    private final String arg$3;

    private PhotoResultRunnable(CameraCaptureListener owner, Bitmap bitmap, String text) {
        this.arg$1 = owner;
        this.arg$2 = bitmap;
        this.arg$3 = text;
    }

    public static Runnable create(CameraCaptureListener owner, Bitmap bitmap, String text) {
        return new PhotoResultRunnable(owner, bitmap, text);
    }

    @Override
    public void run() {
        arg$1.sendBitmapResult(arg$2, arg$3);
    }
}
