/*
 * Binds a DraftsFragment's two views from its inflated layout. inject looks each one up by id,
 * casts it and stores it on the target; reset sets both fields back to null.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DraftsFragment$$ViewInjector<T extends DraftsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails for an id the layout lacks instead of leaving the field null; the
        // quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'");
        target.drafts_list_recyclerview = finder.castView(view, R.id.drafts_list_recyclerview, "field 'drafts_list_recyclerview'");
        view = finder.findRequiredView(source, R.id.drafts_delete_iv, "field 'drafts_delete_iv'");
        target.drafts_delete_iv = finder.castView(view, R.id.drafts_delete_iv, "field 'drafts_delete_iv'");
    }

    @Override public void reset(T target) {
        target.drafts_list_recyclerview = null;
        target.drafts_delete_iv = null;
    }
}
