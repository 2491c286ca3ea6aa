/*
 * Static helpers that change a view's width or top margin by editing its layout params and setting
 * them back on the view, which asks for a new layout.
 */
package com.lanredor.academy.onetake.support.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins of the edit timeline's cells, set on the views' layout params.
 */
public class ViewLayoutUtils {

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets a fresh set with wrap-content height before the width is
        // applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        view.setLayoutParams(params);
    }

    /** The view's parent must give it margin layout params. */
    public static void setWidthAndTopMargin(View view, int width, int topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int topMargin) {
        // As in setWidthAndTopMargin, the cast is unchecked: params that are not margin params
        // throw ClassCastException, and missing params throw NullPointerException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }
}
