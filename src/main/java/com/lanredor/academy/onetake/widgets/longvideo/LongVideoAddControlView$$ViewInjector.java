/*
 * Binds the six view fields of LongVideoAddControlView from the view hierarchy in source, and
 * clears them again. inject looks up each id through the ButterKnife finder; findRequiredView
 * fails when an id is absent, and castView converts the result to the field's TextView or
 * ImageView type. reset nulls the same fields so the target no longer holds the views.
 */
package com.lanredor.academy.onetake.widgets.longvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class LongVideoAddControlView$$ViewInjector<T extends LongVideoAddControlView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.normal_content = (View) finder.findRequiredView(source, R.id.normal_content, "field 'normal_content'");
        target.select_box = (View) finder.findRequiredView(source, R.id.select_box, "field 'select_box'");
        // castView checks the view against the field's declared type, using the id and the field
        // description in its error message if the types do not match.
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.tv_time2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'"), R.id.tv_time2, "field 'tv_time2'");
        target.tv_delete = finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'"), R.id.tv_delete, "field 'tv_delete'");
        target.iv = finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
    }

    @Override
    public void reset(T target) {
        target.normal_content = null;
        target.select_box = null;
        target.tv_time = null;
        target.tv_time2 = null;
        target.tv_delete = null;
        target.iv = null;
    }
}
