package com.lanredor.academy.onetake.widgets;

/**
 * Posted to the main thread when the cursor has no rows, so loading stops with nothing shown.
 */
class DisplayAlbumView$14$3 implements Runnable {
   final DisplayAlbumView$14 callbacks;

   DisplayAlbumView$14$3(final DisplayAlbumView$14 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      this.callbacks.albumView.hideLoadingView();
   }
}
