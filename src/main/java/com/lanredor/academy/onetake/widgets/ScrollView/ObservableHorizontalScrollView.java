/*
 * Extends a horizontal scroll view so that it reports scroll positions and a three-way scroll
 * state (idle, dragging, settling) to one optional listener. Touch down and up/cancel set a shared
 * touched flag. Each scroll change then counts as dragging or settling by that flag. The end of
 * scrolling is found by polling: a main-looper handler samples the horizontal offset every 80 ms
 * and reports idle once it is untouched and unchanged between two samples.
 */
package com.lanredor.academy.onetake.widgets.ScrollView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    /**
     * Set only by a down event seen in the intercept pass, and cleared by up or cancel in either
     * pass; it picks dragging over settling and holds off idle.
     */
    private boolean touched = false;

    /**
     * Last state passed to the listener, kept so that only real transitions are reported.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private final static int SCROLL_STATE_IDLE = 0;

    private final static int SCROLL_STATE_DRAGGING = 1;

    private final static int SCROLL_STATE_SETTLING = 2;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and up are caught in the intercept pass because a child may consume the touch, and
        // then onTouchEvent would never see them.
        handleTouchDown(ev);
        handleTouchUp(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Up and cancel come here once this view intercepts; the scroll check posted here covers a
        // release with no further scroll change, which would otherwise never reach idle.
        handleTouchUp(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", touched, oldl, l, oldt, t));

        // A change with a finger down counts as dragging. Any other change, such as a fling after
        // release or a programmatic scroll, counts as settling and restarts the idle poll.
        if (touched ) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else {
            setScrollState(SCROLL_STATE_SETTLING);
            postScrollCheck();
        }

        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, touched, l, t, oldl, oldt);
        }
    }

    private void handleTouchDown(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("handleEvent, action = " + event.getAction());
                touched = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            default:
        }
    }

    private void handleTouchUp(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                log("handleEvent, action = " + event.getAction());
                touched = false;
                postScrollCheck();
                break;

            default:
        }
    }

    private void setScrollState(int state) {
        // Repeated scroll changes in the same state give a single callback, not one per pixel
        // step.
        if (scrollState != state) {
            log(String.format("---- onScrollStateChanged, state: %d --> %d", scrollState, state));
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    // Re-checks the scroll position after a short delay to detect when scrolling has stopped
    private void postScrollCheck() {
        // Clearing the pending check first keeps at most one in the queue, so each new scroll
        // change pushes the idle check a further 80 ms away.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 80);
    }

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // The sentinel makes the first sample after a reset never match a real offset, so idle
        // needs at least two samples.
        private int lastScrollX = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            boolean flag = true;
            switch (msg.what) {
                case 1:
                    final int x = ObservableHorizontalScrollView.this.getScrollX();
                    log("handleMessage, lastY = " + lastScrollX + ", y = " + x);
                    // For example, after release at x = 300, the first sample compares 300 with
                    // the sentinel, stores 300 and reposts. The next sample sees 300 again and
                    // reports idle, at least 160 ms after release. If x had moved to 320, the poll
                    // would continue.
                    if (!touched && lastScrollX == x) {
                        lastScrollX = Integer.MIN_VALUE;
                        setScrollState(SCROLL_STATE_IDLE);
                    } else {
                        lastScrollX = x;
                        postScrollCheck();
                    }
                    break;
                default:
                    flag = false;
                    break;
            }
            return flag;
        }
    });
    /**
     * State values are 0, 1 and 2 for idle, dragging and settling; onScrollChanged2 also gets the
     * touched flag as it stood when the offset changed.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(ObservableHorizontalScrollView view, int scrollState);

        void onScrollChanged2(ObservableHorizontalScrollView view, boolean touched, int l, int t, int oldl, int oldt);
    }
    private void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
