package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Selects the filter at the position fixed at creation; a later list change does not update it.
 */
final class FilterIndexRunnable implements Runnable {
  private final FilterActivity activity;
  private final int position;

  private FilterIndexRunnable(FilterActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static Runnable create(FilterActivity activity, int position) {
    return new FilterIndexRunnable(activity, position);
  }

  @Override
  public void run() {
    activity.selectFilter(position);
  }
}
