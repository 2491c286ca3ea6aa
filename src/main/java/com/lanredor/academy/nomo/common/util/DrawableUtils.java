/*
 * Looks up drawable ids by resource name at run time, through the application context.
 * getDrawableId and getDrawableRes are plain aliases of getResId.
 */
package com.lanredor.academy.nomo.common.util;

import android.text.TextUtils;

import com.lanredor.academy.nomo.NomoApp;

/**
 * Drawable ids by resource name, for the skin names that assets/nomo/NOMOImageName.json gives
 * through StringListCache.
 */
public class DrawableUtils {

    /**
     * 0 for an empty or unknown name, which setImageResource and setBackgroundResource take as no
     * image.
     */
    public static int getResId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier is a reflective lookup, slower than the R constants. It gives 0 for any
        // name not found among this package's drawables.
        return NomoApp.getAppContext().getResources().getIdentifier(name, "drawable", NomoApp.getAppContext().getPackageName());
    }

    public static int getDrawableId(String name) {
        return getResId(name);
    }

    public static int getDrawableRes(String name) {
        return getResId(name);
    }
}
