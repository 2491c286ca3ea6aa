/*
 * Applies a colour filter to image views, either from a colour resource or from a colour already
 * resolved.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Tints image views: the picture keeps its shape and takes the given colour.
 */
public class ImageLoaderUtils {

    public static void tintIcon(Context context, ImageView imageView, int colorRes) {
        // colorRes is a resource id; ContextCompat resolves it to the ARGB value that
        // tintWithColor needs.
        tintWithColor(imageView, ContextCompat.getColor(context, colorRes));
    }

    /**
     * color is a resolved ARGB value, not a resource id.
     */
    public static void tintWithColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
