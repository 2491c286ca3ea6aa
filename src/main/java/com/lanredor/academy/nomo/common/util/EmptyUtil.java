/*
 * Adds one emptiness test for LongSparseArray to the inherited ones: null and size 0 both count as
 * empty.
 */
package com.lanredor.academy.nomo.common.util;

import android.util.LongSparseArray;

import com.lanredor.academy.onetake.media.StringUtils;

/**
 * onetake's emptiness tests, plus the sparse array the camera keeps its preview bitmaps in.
 */
public class EmptyUtil extends StringUtils {

    public static boolean isNotEmpty(LongSparseArray<?> array) {
        return array != null && array.size() > 0;
    }
}
