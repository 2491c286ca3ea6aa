package com.lanredor.academy.nomo.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion with the system display density, and the screen size.
 */
public class DensityUtil {

    /**
     * Set by the camera screen to its measured root size; while non-zero they replace the display
     * size in getScreenWidth and getScreenHeight.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int dp(int dpValue) {
        return dpToPx(dpValue);
    }

    /**
     * Rounds to the nearest pixel, e.g. 44dp at density 3 gives 132.
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth != 0) {
            return screenWidth;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight != 0) {
            return screenHeight;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
