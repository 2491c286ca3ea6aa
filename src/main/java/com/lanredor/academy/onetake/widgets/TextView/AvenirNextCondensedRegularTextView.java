/*
 * An AppCompatTextView that shows the typeface from FontUtils.getCondensedRegularTypeface with
 * subpixel and anti-aliased text. Every constructor ends in the three-argument one, which applies
 * that style.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextCondensedRegularTextView extends AppCompatTextView {
    public AvenirNextCondensedRegularTextView(Context context) {
        this(context, null);
    }

    public AvenirNextCondensedRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextCondensedRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // The flags are ORed in so that paint flags already set by the superclass stay on.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getCondensedRegularTypeface());
    }
}
