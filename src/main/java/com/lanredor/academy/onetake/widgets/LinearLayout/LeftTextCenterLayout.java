/*
 * Wraps one TextView in a horizontal LinearLayout so that the layout's own gravity places the
 * text. setTextLeft pins the text to the left edge, centred vertically, and setTextCenter centres
 * it both ways. The text, colour and size setters pass straight to the inner view, which starts
 * grey at 10 sp and centred.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

/**
 * A time label: one line of grey text, either at the left edge or centred in the label's width.
 */
public class LeftTextCenterLayout extends LinearLayout {

    private final TextView textView;

    public LeftTextCenterLayout(Context context) {
        this(context, null);
    }

    public LeftTextCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        textView = new TextView(context);
        textView.setSingleLine(true);
        // Dropping font padding makes the view only as tall as the line itself, so the gravity
        // centres the glyphs and not extra space above and below them.
        textView.setIncludeFontPadding(false);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorDarkerGray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The text view wraps its content so the parent's gravity has room to move it; a
        // full-width child would leave gravity nothing to place.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Centred is the state until setTextLeft is called.
        setTextCenter();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextLeft() {
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public void setTextCenter() {
        setGravity(Gravity.CENTER);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** In scaled pixels, as TextView.setTextSize. */
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
