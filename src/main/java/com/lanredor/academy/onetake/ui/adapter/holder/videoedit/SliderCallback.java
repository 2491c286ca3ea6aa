/*
 * Turns the touch stream of one handle view into slide start, step, end and edge auto-scroll
 * callbacks for the holder's adapter position. SlideTouchListener, set by attach, delivers long
 * press, move and up or cancel events. A long press sets holding; moves then either report whole
 * steps or start a repeating message on a SafeHandler, and up or cancel stops everything.
 * Subclasses supply the five abstract hooks, and attach must run for touches to arrive at all.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.lanredor.academy.onetake.custom.SafeHandler;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.support.SlideTouchListener;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;

/**
 * One handle (or the body) of a timeline cell, the way VideoEditMusicEditHolder drives its music
 * handles: held after a long press, moved in slide steps, and while the finger stays near a
 * screen edge the timeline is asked every SCROLL_INTERVAL_MS to scroll that way. A tap without a
 * long press clicks the handle.
 */
abstract class SliderCallback extends SlideTouchListener.Callback implements Handler.Callback {

    /** The finger is near the right edge: the content goes left. */
    private static final int MSG_AUTO_SCROLL_TO_LEFT = 1;
    private static final int MSG_AUTO_SCROLL_TO_RIGHT = 2;
    private static final int SCROLL_INTERVAL_MS = 50;

    /** Width of one slide step. */
    static final float STEP_WIDTH = VideoEditTimeline.IMAGE_UNIT_WIDTH * VideoEditTimeline.TIME_UNIT_SCALE.floatValue();

    private final RecyclerView.ViewHolder holder;
    private View handle;
    protected final VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener;
    private final SafeHandler scroller = new SafeHandler(this);
    private final int screenWidth;
    /**
     * Edge zone width in raw screen pixels; e.g. with a 1080-pixel screen and a 60-pixel zone, x
     * below 60 or above 1020 starts auto-scroll.
     */
    private final float edgeWidth = STEP_WIDTH * VideoEditTimeline.HALF_UNIT_STEP;
    private float touchX;
    /**
     * Set by an accepted long press and cleared on up or cancel; moves and scroll messages are
     * ignored while it is false.
     */
    private boolean holding;
    /** The auto-scroll message going on, 0 for none. */
    private int autoScroll;

    SliderCallback(RecyclerView.ViewHolder holder, Activity activity, VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener) {
        this.holder = holder;
        this.listener = listener;
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /** Sets this callback on the handle view. */
    void attach(View handle, Activity activity) {
        this.handle = handle;
        // The touch listener keeps this callback, so the handle's touches reach the callbacks
        // below only after this call.
        handle.setOnTouchListener(new SlideTouchListener(activity, STEP_WIDTH, this));
    }

    abstract void onSlideStart(int position);

    abstract void onSlide(int position, int steps);

    abstract void onSlideEnd(int position);

    abstract void onAutoScrollToLeft(int position);

    abstract void onAutoScrollToRight(int position);

    @Override
    public void onLongPress(MotionEvent event) {
        int position = holder.getAdapterPosition();
        ViewParent parent = holder.itemView.getParent();
        // No hold when the row is leaving the adapter, is detached, or the listener claims the
        // gesture through shouldIntercept.
        if (position == RecyclerView.NO_POSITION || parent == null || listener.shouldIntercept(position)) {
            return;
        }
        holding = true;
        // Stops the parent RecyclerView from taking the touch as a scroll while the handle is
        // dragged.
        parent.requestDisallowInterceptTouchEvent(true);
        listener.onDragStart();
        onSlideStart(position);
    }

    @Override
    public void onActionMove(MotionEvent event, int moveTime) {
        if (!holding) {
            return;
        }
        // Raw screen coordinates, because the edge test compares against the screen width, not the
        // cell.
        touchX = event.getRawX();
        int edge = isNearRightEdge() ? MSG_AUTO_SCROLL_TO_LEFT : isNearLeftEdge() ? MSG_AUTO_SCROLL_TO_RIGHT : 0;
        // Only a change of zone resets the handler, so staying in one zone keeps a single
        // repeating chain instead of re-posting on every move.
        if (edge != autoScroll) {
            scroller.removeMessages(MSG_AUTO_SCROLL_TO_LEFT);
            scroller.removeMessages(MSG_AUTO_SCROLL_TO_RIGHT);
            autoScroll = edge;
            if (edge != 0) {
                scroller.sendEmptyMessageDelayed(edge, SCROLL_INTERVAL_MS);
            }
        }
        // Steps are reported only outside the edge zones, where auto-scroll drives the movement
        // instead; zero steps report nothing.
        if (edge == 0) {
            if (moveTime != 0) {
                onSlide(holder.getAdapterPosition(), moveTime);
            }
        }
    }

    @Override
    public void onActionUpOrCancel(MotionEvent event, boolean isLongPress) {
        scroller.removeMessages(MSG_AUTO_SCROLL_TO_LEFT);
        scroller.removeMessages(MSG_AUTO_SCROLL_TO_RIGHT);
        autoScroll = 0;
        if (holding) {
            holding = false;
            ViewParent parent = holder.itemView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            onSlideEnd(holder.getAdapterPosition());
            listener.onDragEnd();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            handle.performClick();
        }
    }

    private boolean isNearLeftEdge() {
        return touchX < edgeWidth;
    }

    private boolean isNearRightEdge() {
        return touchX > screenWidth - edgeWidth;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int position = holder.getAdapterPosition();
        // Drops messages for a zone that has since been left, and any that arrive after release or
        // when the row is gone; returning true marks them handled.
        if (!holding || position == RecyclerView.NO_POSITION || msg.what != autoScroll) {
            return true;
        }
        if (msg.what == MSG_AUTO_SCROLL_TO_LEFT) {
            onAutoScrollToLeft(position);
        } else {
            onAutoScrollToRight(position);
        }
        // Re-posts itself, giving one auto-scroll call every SCROLL_INTERVAL_MS for as long as the
        // zone and the hold last.
        scroller.sendEmptyMessageDelayed(msg.what, SCROLL_INTERVAL_MS);
        return true;
    }
}
