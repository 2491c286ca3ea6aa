/*
 * Lays its children out in a row and holds the edit strip's pixel scale as statics, which are
 * computed once when the class loads. SECOND_WIDTH converts 56 dp to pixels. tickWidth equals it,
 * so a strip of n seconds is n times SECOND_WIDTH wide.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.media.ScreenUtil;

/**
 * One module of the edit strip: its picture, touch and time views in a row. Its statics give the
 * strip's scale: one second of video is SECOND_WIDTH pixels wide, one time label tickWidth.
 */
public class VideoEditModuleView extends LinearLayout {

    public static final int SECOND_WIDTH = ScreenUtil.dpToPx(56.0F);

    /** Each label of the time strip stands for one second. */
    public static final int tickWidth = SECOND_WIDTH;

    public VideoEditModuleView(Context context) {
        this(context, null);
    }

    public VideoEditModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
