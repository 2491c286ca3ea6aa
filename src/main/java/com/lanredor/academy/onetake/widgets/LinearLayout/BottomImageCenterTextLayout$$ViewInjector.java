/*
 * Binds the two child views of BottomImageCenterTextLayout by resource id when that layout calls
 * ButterKnife.inject(this). findRequiredView fails when an id is missing from the inflated layout.
 * castView fails when the view found does not match the field's type, so the layout and the fields
 * must agree. reset clears both references.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class BottomImageCenterTextLayout$$ViewInjector<T extends BottomImageCenterTextLayout> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {

        target.bottom_iv = finder.castView(finder.findRequiredView(source,
                R.id.bottom_iv, "field 'bottom_iv'"), R.id.bottom_iv, "field 'bottom_iv'");

        target.center_tv = finder.castView(finder.findRequiredView(source,
                R.id.center_tv, "field 'center_tv'"), R.id.center_tv, "field 'center_tv'");

    }

    @Override
    public void reset(T target) {
        target.bottom_iv = null;
        target.center_tv = null;
    }
}
