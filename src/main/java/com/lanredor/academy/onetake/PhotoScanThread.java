/*
 * Walks an image cursor newest first and records the first photo with a valid path and non-zero
 * size in AlbumLoader's photo list. On a hit it posts PathEvent("-1") at once and stops; when
 * nothing qualifies, a runnable posted to the main thread posts the same event, so listeners get
 * one event either way and must read the list to tell which.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.database.StaleDataException;

import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

import de.greenrobot.event.EventBus;

class PhotoScanThread extends Thread {

	final PhotoLoaderCallbacks loaderCallbacks;
	final Cursor cursor;

	PhotoScanThread(PhotoLoaderCallbacks callbacks, Cursor c) {
		loaderCallbacks = callbacks;
		cursor = c;
	}

	@Override
	public void run() {
		if (cursor != null && !cursor.isClosed()) {
			int count = (!cursor.isClosed()) ? cursor.getCount() : 0;
			if (count > 0) {
				try {
					if (cursor.moveToFirst()) {
						do {
							// Another party may close the cursor while this thread runs; the scan
							// then stops, and the finally block posts nothing.
							if (cursor.isClosed()) {
								return;
							}
							String path = cursor.getString(cursor.getColumnIndexOrThrow(
									loaderCallbacks.columns[0]));
							if (AlbumLoader.isValidPhotoPath(path)) {
								String name = cursor.getString(cursor.getColumnIndexOrThrow(
										loaderCallbacks.columns[1]));
								long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(
										loaderCallbacks.columns[2]));
								int width = cursor.getInt(cursor.getColumnIndexOrThrow(
										loaderCallbacks.columns[3]));
								int height = cursor.getInt(cursor.getColumnIndexOrThrow(
										loaderCallbacks.columns[4]));

								AppLogger.info("ljc", dateAdded);
								// Rows with zero width or height are passed over, so a valid path
								// alone is not enough.
								if (width != 0 && height != 0) {
									AlbumPictureEntity entity = new AlbumPictureEntity(path, name, dateAdded, width, height);
									AppLogger.info(AlbumLoader.TAG, (Object) ("onLoadFinished" + " : " + entity.toString()));
									loaderCallbacks.albumLoader.photoEntities.add(entity);
									EventBus.getDefault().post(new PathEvent("-1"));
									break;
								}
							}
						} while (!cursor.isClosed() && cursor.moveToNext());

					}
				} catch (StaleDataException e) {
					e.printStackTrace();
				} finally {
					if (!cursor.isClosed()) {
						cursor.close();
						// After a hit this runnable finds the list non-empty and posts nothing, so
						// the event is not sent twice.
						OneTakeApp.postToMain(PhotoClosePostRunnable.create(this));
					}
				}
			} else {
				OneTakeApp.postToMain(PhotoCloseNotifyRunnable.create(this));
			}
		}

	}

	final void postEmptyPhotoEvent() {
		// An empty list is the only case that posts; the size is never negative.
		if (loaderCallbacks.albumLoader.photoEntities.size() <= 0) {
			EventBus.getDefault().post(new PathEvent("-1"));
		}
	}

	final void postEmptyPhotoEventOnClose() {
		if (loaderCallbacks.albumLoader.photoEntities.size() <= 0) {
			EventBus.getDefault().post(new PathEvent("-1"));
		}
	}

}
