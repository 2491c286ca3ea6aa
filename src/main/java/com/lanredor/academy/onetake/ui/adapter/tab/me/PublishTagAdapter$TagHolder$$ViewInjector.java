/*
 * Binds the four views of a PublishTagAdapter.TagHolder by resource ID when the holder's
 * constructor calls ButterKnife.inject. findRequiredView fails at once if an ID is absent from the
 * view being bound, and castView checks that the two text fields are TextViews; the two divider
 * views need no cast.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class PublishTagAdapter$TagHolder$$ViewInjector<T extends PublishTagAdapter.TagHolder>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        target.tag_name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tag_name, "field 'tag_name'"), R.id.tag_name, "field 'tag_name'");
        target.tag_participate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tag_participate, "field 'tag_participate'"), R.id.tag_participate, "field 'tag_participate'");
        target.mBottomView = (View)finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'mBottomView'");
        target.mTopView = (View)finder.findRequiredView(source, R.id.top_lightgray_line, "field 'mTopView'");
    }

    /**
     * Nulls every bound field so the holder keeps no view references.
     */
    @Override
    public void reset(T target)
    {
        target.tag_name = null;
        target.tag_participate = null;
        target.mBottomView = null;
        target.mTopView = null;
    }
}
