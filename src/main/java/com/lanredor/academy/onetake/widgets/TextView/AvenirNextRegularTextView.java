/*
 * An AppCompatTextView with subpixel and anti-aliased rendering and the typeface from
 * FontUtils.getAvenirNextTypeface. Other views here extend it or inflate it, so changes reach
 * those too.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextRegularTextView extends AppCompatTextView {

    public AvenirNextRegularTextView(Context context) {
        this(context, null);
    }

    public AvenirNextRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // This runs once, from the three-argument constructor that the other two chain into.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getAvenirNextTypeface());
    }

}
