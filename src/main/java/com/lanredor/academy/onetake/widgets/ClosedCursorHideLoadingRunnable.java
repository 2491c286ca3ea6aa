/*
 * Holds the loader callbacks only to reach their album view; running it just hides the loading
 * indicator and changes no album list.
 */
package com.lanredor.academy.onetake.widgets;

/**
 * Posted to the main thread when the loader hands back a null or closed cursor.
 */
class ClosedCursorHideLoadingRunnable implements Runnable {
   final ImageLoaderCallbacks callbacks;

   ClosedCursorHideLoadingRunnable(final ImageLoaderCallbacks callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      this.callbacks.albumView.hideLoadingView();
   }
}
