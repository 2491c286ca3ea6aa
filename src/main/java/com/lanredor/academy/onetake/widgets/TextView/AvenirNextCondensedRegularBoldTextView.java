/*
 * An AppCompatTextView that draws the typeface from FontUtils.getCondensedRegularTypeface with
 * fake bold added. Its shorter constructors chain with null attributes and style 0 into the
 * three-argument one, which applies the rendering flags, the typeface and the bold setting.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextCondensedRegularBoldTextView extends AppCompatTextView {
    public AvenirNextCondensedRegularBoldTextView(Context context) {
        this(context, null);
    }

    public AvenirNextCondensedRegularBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextCondensedRegularBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getCondensedRegularTypeface());
        // Fake bold is set on the Paint after setTypeface, thickening the strokes of the regular
        // typeface in place of a separate bold font.
        getPaint().setFakeBoldText(true);
    }
}
