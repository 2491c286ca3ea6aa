/*
 * Gates the two touch entry points on one flag. With canScroll false both return false without
 * calling the parent class, so a drag is neither taken from the children nor turned into a scroll.
 * With it true the parent class's handling is unchanged.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NestedScrollView whose dragging can be switched off: while canScroll is false it neither takes
 * nor handles touches, so the user cannot scroll it (the publish screen does this while its
 * suggestion panel is open). scrollTo and scrollBy from code still work.
 */
public class NestedScrollViewSelf extends NestedScrollView {

    private boolean canScroll = true;

    public NestedScrollViewSelf(Context context) {
        super(context);
    }

    public NestedScrollViewSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect from the next touch event; the flag starts true.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also tells the parent view that this view did not consume the
        // touch.
        return canScroll && super.onTouchEvent(ev);
    }
}
