/*
 * Builds a pull-to-refresh frame whose header is an AlbumHeadView created during construction. The
 * header is driven through a single wrapper passed to a(...). Each constructor ends in init, which
 * sets the header view and then calls setPtrUIHandler. So the wrapper exists before outside code
 * can call setPtrUIHandler, and any later call only changes the uiHandler target. For each of its
 * five methods, the wrapper calls the header first and then the current uiHandler.
 */
package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.media.DebugLogger;

import in.srain.cube.views.ptr.AlbumHeadView;
import in.srain.cube.views.ptr.PtrAlbumFrameLayout;
import in.srain.cube.views.ptr.a.a_2;
import in.srain.cube.views.ptr.b_2;

public class PtrAlbumViewLayout extends PtrAlbumFrameLayout {

    private AlbumHeadView headView;

    /**
     * Read by the wrapper on every call instead of being captured, so a replacement takes effect
     * at the next call; null leaves only the header receiving calls.
     */
    private b_2 uiHandler;

    /**
     * Set once the wrapper has been passed to a(...); later setPtrUIHandler calls only swap
     * uiHandler and add no second wrapper.
     */
    private boolean uiWrapperAdded;

    public PtrAlbumViewLayout(Context context) {
        super(context);
        init();
    }

    public PtrAlbumViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrAlbumViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DebugLogger.log("PtrAlbumViewLayout");
        headView = new AlbumHeadView(getContext());
        setHeaderView(headView);
        // The header is notified only through the wrapper that setPtrUIHandler installs.
        // An empty b_2 is passed so the header-forwarding wrapper is installed even if no caller
        // ever sets a handler.
        setPtrUIHandler(new b_2() {
        });
    }

    public void refreshAlbum() {

        h();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPtrUIHandler(final b_2 handler) {
        uiHandler = handler;
        if (uiWrapperAdded)
            return;
        uiWrapperAdded = true;
        a(new b_2() {
            @Override
            public void a(ViewGroup frame) {
                if (headView != null)
                    headView.a(frame);
                if (uiHandler != null)
                    uiHandler.a(frame);
            }

            @Override
            public void b(ViewGroup frame) {
                if (headView != null)
                    headView.b(frame);
                if (uiHandler != null)
                    uiHandler.b(frame);
            }

            @Override
            public void c(ViewGroup frame) {
                if (headView != null)
                    headView.c(frame);
                if (uiHandler != null)
                    uiHandler.c(frame);
            }

            @Override
            public void d(ViewGroup frame) {
                if (headView != null)
                    headView.d(frame);
                if (uiHandler != null)
                    uiHandler.d(frame);
            }

            @Override
            public void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 ptrIndicator) {
                if (headView != null)
                    headView.a(frame, isUnderTouch, status, ptrIndicator);
                if (uiHandler != null)
                    uiHandler.a(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    public AlbumHeadView getPtrClassicHeader() {

        return headView;
    }

}
