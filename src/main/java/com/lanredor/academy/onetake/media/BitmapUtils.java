/*
 * Bitmap helpers on top of BitmapUtil: a rotation that replaces its source, decoding a file at a
 * reduced sample size, and dropping an image view's picture.
 */
package com.lanredor.academy.onetake.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.lanredor.academy.nomo.common.util.BitmapUtil;

/**
 * onetake's bitmap helpers: nomo's BitmapUtil (recycle, recycleBitmap ...) and the turn of a
 * picture into the frame's orientation.
 */
public class BitmapUtils extends BitmapUtil {

    /**
     * The bitmap turned clockwise by degrees; an angle of 0 gives the bitmap itself, otherwise
     * the source is recycled.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the turned pixels, and a turn of 90 or 270 swaps width and height.
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back its own input, which is then the result and must not be
        // recycled.
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    /**
     * The picture of a file decoded at the largest power-of-two sample size that keeps its
     * shorter side at least size pixels; null when it cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int shorter = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Example: a 4000 x 3000 file with size 700 doubles to 2 (1500 ≥ 700), then to 4 (750 ≥
        // 700), and stops before 8 (375), decoding about 1000 x 750. With size 0 or less, or with
        // unreadable bounds (outWidth -1), the sample stays 1.
        while (size > 0 && shorter / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Lets go of the picture an image view shows, so it can be freed with the view's screen.
     */
    public static void releaseImageView(ImageView imageView) {
        // This only drops the view's reference; the bitmap is not recycled here.
        imageView.setImageDrawable(null);
    }
}
