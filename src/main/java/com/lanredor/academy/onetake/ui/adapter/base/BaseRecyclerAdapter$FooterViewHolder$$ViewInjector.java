/*
 * Binds the footer holder's two view fields from a source through ButterKnife's Finder, and reset
 * clears them so the holder stops holding those views.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class BaseRecyclerAdapter$FooterViewHolder$$ViewInjector<T extends BaseRecyclerAdapter.FooterViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_layout_rl, "field 'loading_layout_rl'");
    target.loading_layout_rl = (View) view;
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    // Only the progress bar goes through castView, which checks its type; the layout field is
    // stored as a plain View.
    target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
  }

  @Override
  public void reset(T target) {
    target.loading_layout_rl = null;
    target.loading_pb = null;
  }
}
