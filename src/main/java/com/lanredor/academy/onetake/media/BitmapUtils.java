package com.lanredor.academy.onetake.media;

import android.graphics.Bitmap;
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
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    /**
     * Lets go of the picture an image view shows, so it can be freed with the view's screen.
     */
    public static void releaseImageView(ImageView imageView) {
        imageView.setImageDrawable(null);
    }
}
