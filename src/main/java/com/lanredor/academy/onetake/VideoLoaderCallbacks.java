/*
 * Creates MediaStore video cursor loaders for AlbumLoader and passes each finished cursor to a
 * VideoScanTask on a new thread, keeping the row scan off the main thread.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	final AlbumLoader albumLoader;
	private final String[] videoColumns;
	/**
	 * Read by index in VideoScanTask: 0 path, 1 name, 2 date added, 3 duration, 4 width, 5 height;
	 * the order must not change.
	 */
	final String[] columns;

	VideoLoaderCallbacks(AlbumLoader loader) {
		albumLoader = loader;
		videoColumns = new String[]{
				MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID
		};
		columns = new String[]{
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.WIDTH,
				MediaStore.Video.Media.HEIGHT,
				MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails._ID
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

		// Id 100 lists every external video newest first by date added; id 200 filters by a path
		// substring from the "path" key of args, so args must be non-null; other ids return null.
		if (id == 100) {
			return new CursorLoader(
					OneTakeApp.getAppContext(),
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					columns[2] + " DESC");
		} else if (id == 200) {
			return new CursorLoader(
					OneTakeApp.getAppContext(),
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					columns,
					columns[0] + " like ?",
					new String[]{"%" + args.getString("path") + "%"},
					columns[2] + " DESC");
		}
		return null;

	}

	public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
		// Each delivered cursor gets its own thread running one VideoScanTask.
		Thread thread = new Thread(new VideoScanTask(this, cursor));
		thread.start();

	}
}
