/*
 * Wraps the filter activity's scrollToSelectedFilter in a Runnable so the scroll can be queued and
 * done later. It keeps no state beyond the activity reference.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that scrolls the filter list to the currently selected filter when run.
 */
final class SelectedFilterScrollRunnable implements Runnable {
  private final FilterActivity activity;

  private SelectedFilterScrollRunnable(FilterActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(FilterActivity activity) {
    return new SelectedFilterScrollRunnable(activity);
  }

  @Override
  public void run() {
    activity.scrollToSelectedFilter();
  }
}
