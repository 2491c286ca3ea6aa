/*
 * Forwards item clicks from an adapter that takes a ContextAdapter.OnItemClickListener to the
 * activity, on the caller's thread.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter.OnItemClickListener;

/**
 * Adapts the shared item click interface to FilterActivity.onItemClick, passing view and position
 * unchanged.
 */
final class FilterGroupNameClickListener implements OnItemClickListener {
  private final FilterActivity activity;

  private FilterGroupNameClickListener(FilterActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns the interface type, so callers depend only on OnItemClickListener. Each call builds a
   * new instance.
   */
  public static OnItemClickListener create(FilterActivity activity) {
    return new FilterGroupNameClickListener(activity);
  }

  @Override
  public void onItemClick(View view, int position) {
    activity.onItemClick(view, position);
  }
}
