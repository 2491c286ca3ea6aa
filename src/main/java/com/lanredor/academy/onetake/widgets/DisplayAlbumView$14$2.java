package com.lanredor.academy.onetake.widgets;

/**
 * Posted to the main thread when the loader hands back a null or closed cursor.
 */
class DisplayAlbumView$14$2 implements Runnable {
   final DisplayAlbumView$14 callbacks;

   DisplayAlbumView$14$2(final DisplayAlbumView$14 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      this.callbacks.albumView.hideLoadingView();
   }
}
