/*
 * Defers a refresh of one item to FilterActivity.refreshItemAtX, with the position fixed when the
 * runnable is created.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Refreshes the item for the captured value when run, so it can be posted with a delay.
 */
final class FilterItemRefreshRunnable implements Runnable {
  private final FilterActivity activity;
  /**
   * Stored as given with no range check, so an out-of-range value reaches refreshItemAtX
   * unchanged.
   */
  private final int position;

  private FilterItemRefreshRunnable(FilterActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Runnable create(FilterActivity activity, int position) {
    return new FilterItemRefreshRunnable(activity, position);
  }

  @Override
  public void run() {
    activity.refreshItemAtX(position);
  }
}
