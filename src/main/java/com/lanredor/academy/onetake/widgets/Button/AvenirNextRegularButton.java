/*
 * Button that draws its text with the typeface from FontUtils.getAvenirNextRegular and with
 * anti-aliased, subpixel-positioned text. Every constructor ends in applyStyle.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextRegularButton extends Button {
    public AvenirNextRegularButton(Context context) {
        this(context, null);
    }

    public AvenirNextRegularButton(Context context, AttributeSet attrs) {
        // Uses the platform button style as the default, so buttons inflated from XML keep the
        // standard button look.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AvenirNextRegularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    private void applyStyle() {
        // ORs the two flags into the current ones, so any paint flags already set stay on.
        this.setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.setTypeface(FontUtils.getAvenirNextRegular());
    }
}
