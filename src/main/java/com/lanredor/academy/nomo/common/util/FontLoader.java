/*
 * Forwards to the shared font helper: load returns the default text face, and loadTypeface returns
 * the display face that is printed on photos.
 */
package com.lanredor.academy.nomo.common.util;

import android.content.Context;
import android.graphics.Typeface;

import com.lanredor.academy.onetake.media.FontUtils;

/**
 * The typefaces nomo draws with, from the shared fonts in the assets.
 */
public class FontLoader {

    /**
     * The app's default text face; NomoApp keeps the one it loads.
     */
    public static Typeface load(Context context) {
        return FontUtils.loadDefault(context);
    }

    /**
     * The face of the date stamp printed on photos; a new Typeface on every call.
     */
    public static Typeface loadTypeface(Context context) {
        // Callers that draw often should keep the returned face rather than ask again each time.
        return FontUtils.loadDisplay(context);
    }
}
