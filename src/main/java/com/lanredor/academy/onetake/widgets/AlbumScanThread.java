/*
 * Builds the album list from a loader's cursor on its own thread. The lock is taken on the
 * callbacks' album view, which every scan shares, so two scans never fill it at once.
 */
package com.lanredor.academy.onetake.widgets;

import android.database.Cursor;

/**
 * Runs the album scan off the main thread so the loader callback returns at once.
 */
class AlbumScanThread extends Thread {
   final ImageLoaderCallbacks callbacks;
   final Cursor cursor;

   AlbumScanThread(final ImageLoaderCallbacks callbacks, final Cursor cursor) {
      this.callbacks = callbacks;
      this.cursor = cursor;
   }

   @Override
   public void run() {
      // Every load has its own callbacks, so the threads lock the album view they all fill.
      synchronized (this.callbacks.albumView) {
         // The whole build runs inside the lock, so a second scan waits until this list is
         // finished.
         this.callbacks.buildAlbumList(this.cursor);
      }
   }

}
