/*
 * Click listener for play and pause controls that calls FilterActivity.handleViewClick with the
 * clicked view, behaving exactly like PanelItemClickListener.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to FilterActivity.handleViewClick, so one instance can serve several views
 * and the activity decides by view.
 */
final class PlayPauseClickListener implements View.OnClickListener {
  private final FilterActivity activity;

  private PlayPauseClickListener(FilterActivity activity) {
    this.activity = activity;
  }

  /**
   * A new listener per call, tied to the given activity.
   */
  public static View.OnClickListener create(FilterActivity activity) {
    return new PlayPauseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.handleViewClick(view);
  }
}
