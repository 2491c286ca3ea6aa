/*
 * Adds short aliases over the inherited conversions: dp and dp2px call dpToPx, and px2dp calls
 * pxToDp. Rounding and the screen size are whatever those inherited methods give.
 */
package com.lanredor.academy.nomo.common.util;

import com.lanredor.academy.onetake.media.ScreenUtil;

/**
 * nomo's name for onetake's dp/px conversion and screen size (dpToPx, getScreenWidth and
 * getScreenHeight, which customWidth and customHeight override while non-zero).
 */
public class DensityUtil extends ScreenUtil {

    public static int dp(int dpValue) {
        return dpToPx(dpValue);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int px2dp(int pxValue) {
        return pxToDp(pxValue);
    }
}
