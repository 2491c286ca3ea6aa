/*
 * RecyclerView that copies each single-finger touch event onto a linked RecyclerView so both move
 * together, while still handling the event itself. Copying is off in mini mode, when more than one
 * pointer is down, or until a linked view is set.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GestureRecyclerView extends RecyclerView {

    private RecyclerView linkedView;

    private boolean mini = false;

    public GestureRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GestureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }

    public void setHorizontalScrollView(RecyclerView linkedScrollView) {
        linkedView = linkedScrollView;
    }


    private void init(Context context) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The switch has only a default branch, so every action takes the same path.
        switch (e.getAction()) {
            default:
                if (!mini &&
                        e.getPointerCount() <= 1 && linkedView != null) {
                    // The linked view gets its own copy, so its handling cannot change the event
                    // this view processes next.
                    MotionEvent motionEvent = MotionEvent.obtain(e);

                    linkedView.onTouchEvent(motionEvent);
                }
                // The linked view's return value is ignored; only this view's own handling decides
                // the result.
                return super.onTouchEvent(e);
        }
    }
}
