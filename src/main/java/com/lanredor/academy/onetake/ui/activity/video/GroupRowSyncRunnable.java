/*
 * Defers onIndexChanged on a FilterActivity so it can be posted and run later. The private
 * constructor leaves create as the only way to build one, and the activity is held until the run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Reports the captured position to onIndexChanged when run, after the moment of creation.
 */
final class GroupRowSyncRunnable implements Runnable {
  private final FilterActivity activity;
  private final int position;

  private GroupRowSyncRunnable(FilterActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Runnable create(FilterActivity activity, int position) {
    return new GroupRowSyncRunnable(activity, position);
  }

  @Override
  public void run() {
    activity.onIndexChanged(position);
  }
}
