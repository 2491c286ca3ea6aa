/*
 * Converts between dp and pixels and reports screen size, with static overrides for the reported
 * width and height.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lanredor.academy.onetake.OneTakeApp;

public class ScreenUtil {


    /**
     * dp convert to px.
     */
    public static int dpToPx(float dpValue ) {
        // Uses the system Resources density, not a Context's; adding 0.5 before the int cast
        // rounds non-negative results, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Dp to px int.
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * 55 dp converted with the application context's density.
     */
    public static int getDefaultBarHeight() {
        return dpToPx(OneTakeApp.getAppContext(), 55);
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 before any override is checked.
        if (context == null) {
            return 0;
        }

        if(customWidth != 0) {
            return customWidth;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if(customHeight != 0) {
            return customHeight;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Any code may set these; 0 means no override, so the real display metrics are used.
     */
    public static int customWidth = 0;
    public static int customHeight = 0;
}
