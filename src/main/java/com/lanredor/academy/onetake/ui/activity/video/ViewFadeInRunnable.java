/*
 * Pairs a FilterActivity with one view so that running the task calls fadeInView on that view; the
 * pair is fixed at creation and cannot change while the task waits.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Deferred task that fades in the view captured at creation once it runs, typically after posting
 * to a handler.
 */
final class ViewFadeInRunnable implements Runnable {
  /**
   * Held as a strong reference for as long as the task is pending.
   */
  private final FilterActivity activity;
  private final View view;

  private ViewFadeInRunnable(FilterActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  public static Runnable create(FilterActivity activity, View view) {
    return new ViewFadeInRunnable(activity, view);
  }

  @Override
  public void run() {
    activity.fadeInView(view);
  }
}
