/*
 * Holds the loader callbacks only to reach their album view, and hides its loading indicator; the
 * grid and folder lists are left as they were.
 */
package com.lanredor.academy.onetake.widgets;

/**
 * Posted to the main thread when the cursor has no rows, so loading stops with nothing shown.
 */
class EmptyCursorHideLoadingRunnable implements Runnable {
   final ImageLoaderCallbacks callbacks;

   EmptyCursorHideLoadingRunnable(final ImageLoaderCallbacks callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      this.callbacks.albumView.hideLoadingView();
   }
}
