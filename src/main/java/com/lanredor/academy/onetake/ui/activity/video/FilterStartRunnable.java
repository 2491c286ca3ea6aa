package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that scrolls the filter list to the currently selected filter when run.
 */
final class FilterStartRunnable implements Runnable {
  private final FilterActivity activity;

  private FilterStartRunnable(FilterActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(FilterActivity activity) {
    return new FilterStartRunnable(activity);
  }

  @Override
  public void run() {
    activity.scrollToSelectedFilter();
  }
}
