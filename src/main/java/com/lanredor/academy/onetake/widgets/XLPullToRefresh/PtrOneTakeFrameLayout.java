package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a.a_2;
import in.srain.cube.views.ptr.d_2;

/**
 * Standard pull-to-refresh frame that installs a PtrOneTakeDefaultHeader as its header.
 */
public class PtrOneTakeFrameLayout extends PtrFrameLayout {


    private PtrOneTakeDefaultHeader headView;

    public PtrOneTakeFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrOneTakeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrOneTakeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        headView = new PtrOneTakeDefaultHeader(getContext());
        setHeaderView(headView);
        // The header is registered directly here, ahead of any handler set later, so it is
        // notified first and once.
        a(headView);
    }

    /**
     * Registers a wrapper that calls the given handler after the header. A null handler is
     * allowed and only the header is notified.
     */
    public void setPtrUIHandler(final d_2 handler) {
        a(new d_2() {
            @Override
            public void a(ViewGroup frame) {
                if (handler != null)
                    handler.a(frame);
            }

            @Override
            public void b(ViewGroup frame) {
                if (handler != null)
                    handler.b(frame);
            }

            @Override
            public void c(ViewGroup frame) {
                if (handler != null)
                    handler.c(frame);
            }

            @Override
            public void d(ViewGroup frame) {
                if (handler != null)
                    handler.d(frame);
            }

            @Override
            public void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 ptrIndicator) {
                if (handler != null)
                    handler.a(frame, isUnderTouch, status, ptrIndicator);
            }
        });
    }

    /**
     * Returns the PtrOneTakeDefaultHeader built in init.
     */
    public PtrOneTakeDefaultHeader getPtrClassicHeader() {

        return headView;
    }
}
