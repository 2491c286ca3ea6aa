/*
 * RelativeLayout that passes single-finger touches on to a registered RecyclerView and, if one is
 * set, a HorizontalScrollView, so dragging across the layout scrolls them; it then handles the
 * touch itself. The passed event keeps only the action and the raw screen X with a fixed Y, so
 * only horizontal motion carries over.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

public class LongVideoRelativeLayout extends RelativeLayout {
    private HorizontalScrollView horizontalScroll;
    private RecyclerView recyclerView;

    public LongVideoRelativeLayout(Context context) {
        super(context);
    }

    public LongVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongVideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
        this.horizontalScroll = horizontalScrollView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView != null && event.getPointerCount() <= 1) {
            // Raw X is in screen coordinates, so the position does not depend on where this layout
            // sits. Both the down time and the event time are set to the current uptime.
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    event.getAction(), event.getRawX(), 100, 0);
            if (horizontalScroll != null) {
                // The scroll view gets its own copy, so the event object handed to the
                // RecyclerView is not shared.
                MotionEvent horizontalEvent = MotionEvent.obtain(motionEvent);
                horizontalScroll.onTouchEvent(horizontalEvent);
            }
            recyclerView.onTouchEvent(motionEvent);
        }
        // Forwarding does not change this layout's own touch handling or its return value.
        return super.onTouchEvent(event);
    }
}
