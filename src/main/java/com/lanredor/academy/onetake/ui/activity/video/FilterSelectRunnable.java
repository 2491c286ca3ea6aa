/*
 * Defers selectFilter on a FilterActivity. The activity and position are both fixed by create, so
 * the task can be posted and run later with the position chosen when it was made.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Selects the filter at the position fixed at creation; a later list change does not update it.
 */
final class FilterSelectRunnable implements Runnable {
  private final FilterActivity activity;
  private final int position;

  private FilterSelectRunnable(FilterActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Runnable create(FilterActivity activity, int position) {
    return new FilterSelectRunnable(activity, position);
  }

  @Override
  public void run() {
    activity.selectFilter(position);
  }
}
