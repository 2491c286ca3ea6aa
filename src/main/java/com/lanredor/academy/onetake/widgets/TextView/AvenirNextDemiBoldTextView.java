/*
 * A TextView that applies subpixel and anti-aliased rendering and the typeface from
 * FontUtils.getAvenirNextTypeface in each of its three constructors, each right after its matching
 * superclass constructor.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextDemiBoldTextView extends TextView {

    public AvenirNextDemiBoldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public AvenirNextDemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public AvenirNextDemiBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    private void applyTypeface() {
        // Adding the flags to getPaintFlags() rather than replacing them keeps any flags the
        // superclass set.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getAvenirNextTypeface());
    }
}
