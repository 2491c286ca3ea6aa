/*
 * An AppCompatTextView that renders the typeface from FontUtils.getUltralightTypeface with
 * subpixel and anti-aliased text. Its constructors chain into the three-argument one, which
 * applies the style.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextUltralightTextView extends AppCompatTextView {

    public AvenirNextUltralightTextView(Context context) {
        this(context, null);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvenirNextUltralightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // This call comes after the flags so both take effect on the same Paint.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getUltralightTypeface());
    }

}
