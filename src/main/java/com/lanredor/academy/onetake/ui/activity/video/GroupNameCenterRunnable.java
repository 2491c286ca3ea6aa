/*
 * Defers scrollGroupToCenter on a FilterActivity so the scroll can be posted and run later. create
 * is the only way to build one, and the activity reference is held until the task runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Centers the group at the captured position when run; the position is fixed when the task is
 * created.
 */
final class GroupNameCenterRunnable implements Runnable {
  private final FilterActivity activity;
  private final int position;

  private GroupNameCenterRunnable(FilterActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Runnable create(FilterActivity activity, int position) {
    return new GroupNameCenterRunnable(activity, position);
  }

  @Override
  public void run() {
    activity.scrollGroupToCenter(position);
  }
}
