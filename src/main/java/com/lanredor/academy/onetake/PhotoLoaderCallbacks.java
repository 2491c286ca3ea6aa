/*
 * Creates MediaStore image cursor loaders for AlbumLoader and hands each finished cursor to a new
 * PhotoScanThread, so the row scan runs off the main thread.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class PhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final AlbumLoader albumLoader;
	/**
	 * Read by index elsewhere: 0 path, 1 name, 2 date added, 3 width, 4 height; PhotoScanThread
	 * depends on this order.
	 */
	final String[] columns;

	PhotoLoaderCallbacks(AlbumLoader loader) {
		albumLoader = loader;
		columns = new String[]{
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_ADDED,
				MediaStore.Images.ImageColumns.WIDTH,
				MediaStore.Images.ImageColumns.HEIGHT,
				MediaStore.Images.ImageColumns._ID
		};
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleCursor(loader, (Cursor) data);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Id 300 queries all external images newest first by date added; id 200 keeps only rows
		// whose path contains the "path" value from args, so args must be non-null for it; other
		// ids get null.
		if (id == 300) {
			return new CursorLoader(
					OneTakeApp.getAppContext(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					columns[2] + " DESC");
		} else if (id == 200) {
			return new CursorLoader(
					OneTakeApp.getAppContext(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					columns,
					columns[0] + " like ?",
					new String[]{"%" + args.getString("path") + "%"},
					columns[2] + " DESC");
		}
		return null;

	}

	public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
		new PhotoScanThread(this, cursor).start();

	}
}
