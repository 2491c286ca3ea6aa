/*
 * Pairs a still picture with the path of the JPEG it was saved to; both fields are final and set
 * once in the constructor.
 */
package com.lanredor.academy.onetake.model.video;

import android.graphics.Bitmap;

/**
 * A still picture taken for a long video: the JPEG it was saved to and the picture itself.
 */
public class BitmapModel {
    public final String path;
    public final Bitmap bitmap;

    public BitmapModel(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }
}
