/*
 * The list acts as its own scroll listener, passes each event on to an optional outside listener,
 * and then decides whether to start paging. When the end of the visible range comes within four
 * rows of the total, it sets the footer to Loading and calls the LoadNextListener. The owner must
 * then set the footer state through setFooterState, because only TheEnd is cleared automatically,
 * once the user scrolls back up.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.lanredor.academy.onetake.common.listener.SizeChangeCallback;

/*
    ListView which can change the footer state automatically.
    Scroll events are forwarded to the listener set by the user.
 */

public class PageFooterListView extends ListView implements OnScrollListener {

    private LoadNextListener loadNextListener;
    private OnScrollListener pageScrollListener;
    private FooterController footer;
    private SizeChangeCallback sizeChangedListener;

    private static boolean enabled;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(SizeChangeCallback callback) {
        sizeChangedListener = callback;
    }

    public PageFooterListView(Context context) {
        this(context, null);
    }

    public PageFooterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFooter();
    }

    static {
        enabled = true;
    }

    /**
     * Setup the footer layout. Added footer and then added OnScrollListener.
     */
    private void setupFooter() {
        footer = new FooterController(getContext());
        footer.setState(FooterController.FooterState.Idle);
        // This runs in the constructor, so the footer is in place before any adapter is set.
        this.addFooterView(footer.getView());
        // A ListView holds only one scroll listener. Calling setOnScrollListener from outside
        // would replace this one and stop paging, so callers should use setOnPageScrollListener to
        // observe scrolling.
        this.setOnScrollListener(this);
    }

    public void setLoadNextListener(LoadNextListener listener) {
        this.loadNextListener = listener;
    }

    public void setOnPageScrollListener(OnScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pageScrollListener != null) {
            pageScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /*
        Detect whether need to load next page.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (pageScrollListener != null) {
            pageScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (footer.getState() == FooterController.FooterState.TheEnd) {
            // Leaves TheEnd only after the user scrolls back until the last visible position is at
            // least five rows above the total. For example, with a total of 50, first plus visible
            // must be at most 45.
            if (firstVisibleItem + visibleItemCount <= totalItemCount - 5)
                footer.setState(FooterController.FooterState.Idle);
        } else if (footer.getState() == FooterController.FooterState.TheOver) {
            // While the state is TheOver, the footer is hidden again on every scroll event.
            footer.getView().setVisibility(View.GONE);
        } else if (footer.getState() != FooterController.FooterState.Loading &&
                (firstVisibleItem + visibleItemCount) >= totalItemCount - 4) {
            // Reached when the state is not Loading and the visible range ends within four rows of
            // the total. For example, first 10 plus visible 6 gives 16, which is at least 20 − 4.
            // It skips lists that fit on screen, empty lists, and lists that hold only header and
            // footer rows.
            if (visibleItemCount != totalItemCount &&
                    totalItemCount != 0 &&
                    totalItemCount != getHeaderViewsCount() + getFooterViewsCount()) {
                // Without a LoadNextListener the footer keeps its state and never shows Loading.
                if (loadNextListener != null) {
                    // The state is set before the callback, so a setFooterState call made inside
                    // onLoadNext is not overwritten, and later scroll events see Loading and do
                    // not ask again.
                    footer.setState(FooterController.FooterState.Loading);
                    loadNextListener.onLoadNext();
                }
            }
        }
    }

    /**
     * The owner calls this when a page finishes loading. Idle allows the next load, TheEnd waits
     * for an upward scroll, and TheOver keeps the footer hidden.
     */
    public void setFooterState(FooterController.FooterState state) {
        footer.setState(state);
    }
}
