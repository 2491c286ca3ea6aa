/*
 * Click listener that forwards every click, with the clicked view, to handleChooseTab on the
 * FilterActivity it was made with. The constructor is private, so create() is the only way to get
 * one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes tab button clicks to handleChooseTab, which tells tabs apart by the clicked view.
 */
final class BottomTabClickListener implements View.OnClickListener {
  private final FilterActivity activity;

  private BottomTabClickListener(FilterActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FilterActivity activity) {
    return new BottomTabClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.handleChooseTab(view);
  }
}
