/*
 * An EditText that, when built with XML attributes, adds subpixel and anti-aliased text drawing to
 * its paint and applies the regular typeface from FontUtils. It can also show its hint at a fixed
 * size in density-independent pixels. A listener set through setPublishEditTextCallBack hears each
 * selection or cursor move, getting the new start and end offsets after the framework has updated
 * its own state.
 */
package com.lanredor.academy.onetake.widgets.EditText;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanredor.academy.onetake.common.listener.OnOffsetListener;
import com.lanredor.academy.onetake.media.FontUtils;

public class AvenirNextRegularEditText extends EditText {

    /**
     * Receives selection changes; setting another listener replaces this one, and null turns
     * reporting off.
     */
    private OnOffsetListener callback;

    public AvenirNextRegularEditText(Context context) {
        super(context);

    }

    public AvenirNextRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvenirNextRegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public AvenirNextRegularEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The two flags are ORed into the existing paint flags, so flags already set by the framework
     * or by XML are kept.
     */
    private void initView() {
        int flags = Paint.SUBPIXEL_TEXT_FLAG;
        flags |= Paint.ANTI_ALIAS_FLAG;

        setPaintFlags(getPaintFlags() | flags);

        setTypeface(FontUtils.getRegularTypeface());
    }

    public void setHintDefault(CharSequence hint) {
        setHintWithSize(14, hint);
    }

    /**
     * The span's dip flag is true, so textSize is taken as density-independent pixels, whatever
     * text size the view has. setHintDefault therefore shows a 14dp hint. The span runs from 0 to
     * the hint's length, covering all of it.
     */
    public void setHintWithSize(int textSize , CharSequence hint) {
        Spannable ss = new SpannableString(hint);

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // An immutable SpannedString carrying the size span is what gets stored as the hint.
        setHint(new SpannedString(ss));
    }

    public void setPublishEditTextCallBack(OnOffsetListener callback) {
        this.callback = callback;
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(index);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Runs after super. While callback is null, for instance during construction before any
        // listener is set, the change is simply not reported.
        if (callback != null)
            callback.onOffset(selStart, selEnd);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
