/*
 * Binds the tv field of a PublishTextLineView. inject looks up the view with id tv in the given
 * source and assigns it, and reset clears the field.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class PublishTextLineView$$ViewInjector<T extends PublishTextLineView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a failed lookup or cast can report which
        // binding went wrong.
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    }

    @Override
    public void reset(T target) {
        target.tv = null;
    }


}
