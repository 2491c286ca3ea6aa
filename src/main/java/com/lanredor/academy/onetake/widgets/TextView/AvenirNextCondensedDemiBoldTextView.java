/*
 * An AppCompatTextView that draws its text with the typeface from
 * FontUtils.getCondensedDemiBoldTypeface, using subpixel and anti-aliased rendering. The one- and
 * two-argument constructors pass null attributes and style 0 on to the three-argument constructor,
 * so the typeface is applied once per instance.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextCondensedDemiBoldTextView extends AppCompatTextView {
    public AvenirNextCondensedDemiBoldTextView(Context context) {
        this(context,null);
    }

    public AvenirNextCondensedDemiBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AvenirNextCondensedDemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // In the layout editor this returns before touching flags or typeface, so the preview
        // keeps the default font.
        if (isInEditMode()) {
            return;
        }
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getCondensedDemiBoldTypeface());
    }
}
