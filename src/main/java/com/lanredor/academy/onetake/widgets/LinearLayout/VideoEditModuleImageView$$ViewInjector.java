/*
 * Binds VideoEditModuleImageView's filter_loop_preview_ll field to the view with that id through
 * ButterKnife's finder, and reset clears the field again. The lookup is required, so inject fails
 * if the inflated layout lacks that id.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CornerLinearLayout;

public class VideoEditModuleImageView$$ViewInjector<T extends VideoEditModuleImageView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
        target.filter_loop_preview_ll = finder.castView(view, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
    }

    @Override
    public void reset(T target) {
        target.filter_loop_preview_ll = null;
    }
}
