/*
 * Binds VideoEditModuleTouchView's root slider RelativeLayout and its left and right slide views
 * by id, and reset sets all three fields back to null. Every lookup is required, so inject fails
 * if any of the ids is absent from the inflated layout.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoEditModuleTouchView$$ViewInjector<T extends VideoEditModuleTouchView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.filter_loop_slider_root_rl, "field 'filter_loop_slider_root_rl'");
        // Only the root is cast to its declared RelativeLayout type; the two slide views are
        // stored as plain View.
        target.filter_loop_slider_root_rl = finder.castView(view, R.id.filter_loop_slider_root_rl, "field 'filter_loop_slider_root_rl'");

        view = finder.findRequiredView(source, R.id.left_iv_slide_view, "field 'left_iv_slide_view'");
        target.left_iv_slide_view = view;
        view = finder.findRequiredView(source, R.id.right_iv_slide_view, "field 'right_iv_slide_view'");
        target.right_iv_slide_view = view;
    }

    @Override
    public void reset(T target) {
        target.filter_loop_slider_root_rl = null;

        target.left_iv_slide_view = null;
        target.right_iv_slide_view = null;
    }
}
