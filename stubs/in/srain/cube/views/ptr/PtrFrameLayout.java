/* Stand-in for PtrFrameLayout of the app's modified Ultra-Pull-To-Refresh fork
 * (in.srain.cube.views.ptr.PtrFrameLayout): a container that keeps a header (set in code) above
 * its content (the child declared in XML), lets the user pull both down, and refreshes when let
 * go past getOffsetToRefresh(). a(d_2) = addPtrUIHandler. No caller in the app ever signals the
 * end of a refresh, so a refresh ends by itself after LOADING_HOLD_MS. */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.a.a_2;

public class PtrFrameLayout extends ViewGroup {

    static final byte STATUS_INIT = 1;
    static final byte STATUS_PREPARE = 2;
    static final byte STATUS_LOADING = 3;
    static final byte STATUS_COMPLETE = 4;

    /**
     * Fixed here, while the library reads resistance, refresh ratio and close durations from ptr_*
     * XML attributes, has setters for them, and can also refresh during the pull instead of on
     * release.
     */
    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    private static final long SCROLL_DURATION_MS = 250;
    private static final long LOADING_HOLD_MS = 1000;

    private final List<d_2> handlers = new ArrayList<>();
    private final a_2 indicator = new a_2();
    private final int touchSlop;

    private View headerView;
    private byte status = STATUS_INIT;
    private boolean underTouch;
    private boolean dragging;
    private float downY;
    private float lastY;
    private float dragPos;
    private ValueAnimator scroller;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            refreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attrs only reaches the ViewGroup here, while the library also reads its ptr_* attributes
        // from it, such as ptr_header and ptr_content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the header; it is kept as the first child, above the content. */
    public void setHeaderView(View header) {
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getParent() == null) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(header, 0, lp);
        }
    }

    /** addPtrUIHandler. */
    public void a(d_2 handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** Pull distance (header height x 1.2) past which a release starts a refresh. */
    public int getOffsetToRefresh() {
        return (int) (getHeaderHeight() * RATIO_OF_HEADER_TO_REFRESH);
    }

    private int getHeaderHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    /** The content is the first child that is not the header. */
    private View getContentView() {
        // The library throws from onFinishInflate when given more than two children, while here
        // any extra children are measured but never laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Scrolls the header out and starts a refresh as if the user had pulled. */
    void autoRefresh() {
        if (status != STATUS_INIT) {
            return;
        }
        if (!isLaidOut()) {
            post(this::autoRefresh);
            return;
        }
        status = STATUS_PREPARE;
        for (d_2 handler : new ArrayList<>(handlers)) {
            handler.b(this);
        }
        beginRefresh();
    }

    /** Ends the refresh: status complete, then the header scrolls away and everything resets. */
    void refreshComplete() {
        removeCallbacks(completeRunnable);
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        for (d_2 handler : new ArrayList<>(handlers)) {
            handler.d(this);
        }
        if (indicator.k() == 0) {
            tryReset();
        } else if (!underTouch) {
            scrollTo(0);
        }
    }

    private void beginRefresh() {
        status = STATUS_LOADING;
        for (d_2 handler : new ArrayList<>(handlers)) {
            handler.c(this);
        }
        // The header is always held in view while loading, while the library does so only while
        // keepHeaderWhenRefresh is on.
        scrollTo(getHeaderHeight());
        removeCallbacks(completeRunnable);
        // The library has no such timer, and its refresh lasts until refreshComplete is called.
        postDelayed(completeRunnable, LOADING_HOLD_MS);
    }

    private void tryReset() {
        if (status == STATUS_PREPARE || status == STATUS_COMPLETE) {
            status = STATUS_INIT;
            for (d_2 handler : new ArrayList<>(handlers)) {
                handler.a(this);
            }
        }
    }

    /** Moves header and content so the content sits pos pixels below its resting place. */
    private void moveTo(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        int old = indicator.k();
        if (pos == old) {
            return;
        }
        if (status == STATUS_INIT && old == 0) {
            status = STATUS_PREPARE;
            for (d_2 handler : new ArrayList<>(handlers)) {
                handler.b(this);
            }
        }
        indicator.setCurrentPos(pos);
        int change = pos - old;
        if (headerView != null) {
            headerView.offsetTopAndBottom(change);
        }
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(change);
        }
        invalidate();
        for (d_2 handler : new ArrayList<>(handlers)) {
            handler.a(this, underTouch, status, indicator);
        }
        if (pos == 0) {
            tryReset();
        }
    }

    private void scrollTo(int target) {
        cancelScroll();
        int from = indicator.k();
        if (from == target) {
            if (target == 0) {
                tryReset();
            }
            return;
        }
        scroller = ValueAnimator.ofInt(from, target);
        scroller.setDuration(SCROLL_DURATION_MS);
        scroller.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        scroller.start();
    }

    private void cancelScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
    }

    private void release() {
        underTouch = false;
        dragging = false;
        int pos = indicator.k();
        if (status == STATUS_PREPARE && pos > 0 && pos >= getOffsetToRefresh()) {
            beginRefresh();
        } else if (status == STATUS_LOADING) {
            scrollTo(pos == 0 ? 0 : getHeaderHeight());
        } else {
            scrollTo(0);
        }
    }

    private boolean startsDrag(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        View content = getContentView();
        // There is no PtrHandler here, so any pull down is taken once the content cannot scroll
        // up, while the library asks its handler's checkCanDoRefresh and calls its onRefreshBegin.
        boolean contentAtTop = content == null || !content.canScrollVertically(-1);
        return (dy > 0 && contentAtTop) || (dy < 0 && indicator.k() > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                underTouch = true;
                cancelScroll();
                dragPos = indicator.k();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A tap that did not drag still puts a half-pulled header back in place.
                    underTouch = false;
                    if (indicator.k() > 0) {
                        release();
                    }
                }
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep getting it so an empty content can be pulled.
                downY = ev.getY();
                lastY = downY;
                underTouch = true;
                cancelScroll();
                dragPos = indicator.k();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!startsDrag(ev.getY())) {
                        return true;
                    }
                    dragging = true;
                    lastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragPos = Math.max(0f, dragPos + (ev.getY() - lastY) / RESISTANCE);
                lastY = ev.getY();
                moveTo(Math.round(dragPos));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child != headerView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = indicator.k();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null && headerView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int x = left + lp.leftMargin;
            int y = top + lp.topMargin + pos - headerView.getMeasuredHeight();
            headerView.layout(x, y, x + headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int x = left + lp.leftMargin;
            int y = top + lp.topMargin + pos;
            content.layout(x, y, x + content.getMeasuredWidth(), y + content.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScroll();
        removeCallbacks(completeRunnable);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
