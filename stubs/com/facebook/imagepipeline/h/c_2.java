/* Stand-in for Fresco 1.x's CloseableImage (obfuscated as com.facebook.imagepipeline.h.c_2): here
 * always a decoded static bitmap, as the stand-in pipeline produces. */
package com.facebook.imagepipeline.h;

import android.graphics.Bitmap;

public class c_2 implements f {

    private final Bitmap bitmap;

    public c_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return bitmap;
    }
}
