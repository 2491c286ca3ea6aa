/*
 * A TextView that turns on subpixel and anti-aliased text rendering and sets the typeface returned
 * by FontUtils.getAvenirNextTypeface. Each of its four constructors does this, so the font holds
 * whether the view is built in code or inflated from XML.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextBoldTextView extends TextView {

    public AvenirNextBoldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public AvenirNextBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * This constructor calls the four-argument TextView constructor, which exists only from API
     * level 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvenirNextBoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void applyTypeface() {
        // ORing into the current flags keeps any flags already set and adds the two rendering
        // flags.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(FontUtils.getAvenirNextTypeface());
    }
}
