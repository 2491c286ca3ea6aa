/*
 * An AppCompatTextView that uses the typeface from FontUtils.getCondensedMediumTypeface with
 * subpixel and anti-aliased rendering. Its shorter constructors chain down to the three-argument
 * one, which is the only place the typeface is applied.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextCondensedMediumTextView extends AppCompatTextView {
    public AvenirNextCondensedMediumTextView(Context context) {
        this(context, null);
    }

    public AvenirNextCondensedMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextCondensedMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // Skipping the work in edit mode leaves the layout editor preview in the default typeface.
        if (isInEditMode()) {
            return;
        }
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getCondensedMediumTypeface());
    }

}
