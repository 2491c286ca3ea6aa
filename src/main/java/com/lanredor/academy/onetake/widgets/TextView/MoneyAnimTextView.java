/*
 * A text view that takes its typeface from the superclass constructor. It also keeps a starting
 * integer set through setFromInt, a 2000 ms duration and a linear TimeInterpolator as instance
 * state.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class MoneyAnimTextView extends AvenirNextRegularTextView {

    public static int defaultValue = -1;
    private int fromInt;
    private long duration = 2000;
    private TimeInterpolator interpolator = new LinearInterpolator();

    public MoneyAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This call resolves to this class's own private applyTypeface, not the superclass method,
        // because private methods are not overridden.
        applyTypeface();
    }

    public MoneyAnimTextView(Context context) {
        this(context, null);


    }

    public MoneyAnimTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyTypeface() {
    }

    /**
     * This only stores the value; nothing else in this class changes.
     */
    public void setFromInt(int fromInt) {
        this.fromInt = fromInt;
    }


}
