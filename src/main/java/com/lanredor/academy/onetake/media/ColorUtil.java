/*
 * Replaces a color's alpha with a 0 to 1 fraction scaled to 0 to 255; 0.5 truncates to 127.
 */
package com.lanredor.academy.onetake.media;

import android.graphics.Color;

/**
 * Color 工具类
 */

public class ColorUtil {

    public static int withAlpha(int color, float alpha) {
        return Color.argb((int) (alpha * 255), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
