/*
 * Scans a video cursor newest first and records the first video that passes every filter in
 * AlbumLoader's video list, then starts the photo scan. Whatever the outcome, a runnable posted to
 * the main thread starts the photo scan if the list is still empty, so a photo load follows each
 * scan of an open cursor.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Build;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.facebook.common.g.a_2;

import java.io.File;

class VideoScanTask implements Runnable {

	final VideoLoaderCallbacks loaderCallbacks;
	final Cursor cursor;

	VideoScanTask(VideoLoaderCallbacks callbacks, Cursor c) {
		loaderCallbacks = callbacks;
		cursor = c;
	}

	@Override
	public void run() {
		if (cursor != null && !cursor.isClosed()) {
			if (cursor.moveToFirst()) {
				try {
					// Each continue in this do-while jumps to the moveToNext condition, so a
					// skipped row moves on to the next one and the loop ends after the last row.
					do {
						if (cursor.isClosed()) {
							return;
						}

						long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[3]));
						// MediaStore durations are in milliseconds, so videos shorter than two
						// seconds are skipped.
						if (videoDuration < 2000) {
							continue;
						}

						if (cursor.isClosed()) {
							return;
						}

						String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[0]));
						if (videoPath == null || videoPath.length() == 0) {
							continue;
						}

						File video = new File(videoPath);
						if (!video.exists()) {
							continue;
						}

						String dirName = video.getParentFile().getName();
						if (videoPath.contains("mkv")) {
							continue;
						}
						// Videos already inside the app's own fixed-name video album folders are
						// left out.
						if ((dirName.equals(StoragePaths.videoFolderNameZh)) || (dirName.equals(StoragePaths.videoFolderNameEn))) {
							continue;
						}
						boolean isExcludedDir = false;
						for (final String dir : AlbumLoader.excludedFolders) {
							if (dir.equals(dirName)) {
								isExcludedDir = true;
								break;
							}
						}
						if (isExcludedDir) {
							continue;
						}

						// The row is skipped unless this check on the path returns true.
						if (!a_2.a(a_2.b(videoPath))) {
							continue;
						}

						if (cursor.isClosed()) {
							return;
						}

						String videoName = cursor.getString(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[1]));
						long data_add = cursor.getLong(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[2]));
						int width = cursor.getInt(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[4]));
						int height = cursor.getInt(cursor.getColumnIndexOrThrow(
								loaderCallbacks.columns[5]));

						AppLogger.info("ljc", data_add);
						// Android 6.0 以下的设备，宽高均不小于 2000 的视频跳过，不加入相册
						if (Build.VERSION.SDK_INT < 23) {
							// Skips a video whose smaller side is at least 2000: 2160 by 3840 is
							// skipped, while 1920 by 1080 is kept because its smaller side is
							// 1080.
							if ((width >= height && height >= 2000) || (height >= width && width >= 2000)) {
								continue;
							}
						}
						// With width 1080, height 1920, date 123 and duration 5000 the name is
						// "thumbnail_1080_1920_123_5000.jpg"; the entity gets "" as its first path
						// while that file does not exist.
						String thumbnailPath = StoragePaths.getThumbnailDir() +
								"thumbnail_" + width + "_" + height + "_" + data_add + "_" +
								videoDuration + ".jpg";
						File thumbnail = new File(thumbnailPath);
						String thumbPath = (thumbnail.exists()) ? thumbnailPath : "";
						VideoAlbumEntity entity = new VideoAlbumEntity();
						entity.setPath(videoPath);
						entity.setName(videoName);
						entity.setDateAdded(data_add);
						AppLogger.info("ljc", entity.getDateAdded());
						entity.setDuration(videoDuration);
						entity.setWidth(width);
						entity.setHeight(height);
						entity.setThumbnailPaths(thumbPath, thumbnailPath);
						loaderCallbacks.albumLoader.videoEntities.add(entity);
						AppLogger.info(AlbumLoader.TAG,
								(Object) ("onLoadFinished" + " : " + entity.toString()));
						// Starts the photo scan on the main thread; the runnable posted in finally
						// then finds a non-empty list and does nothing.
						OneTakeApp.postToMain(VideoReloadRunnable.getInstance());
						break;
					} while (cursor.moveToNext());
				} catch (StaleDataException e) {
					e.printStackTrace();
				} finally {
					if (!cursor.isClosed()) {
						cursor.close();
					}
					// Posted on every exit from the try, including a StaleDataException or an
					// early return, so the photo scan still starts when no video was recorded.
					OneTakeApp.postToMain(VideoErrorRunnable.create(this));
				}
			} else {
				OneTakeApp.postToMain(VideoEmptyRunnable.create(this));
			}
		}
	}

	final void reloadVideosIfEmpty() {
		if (loaderCallbacks.albumLoader.videoEntities.size() > 0) {
			return;
		}
		// A null activity makes AlbumLoader use the activity stored by loadLocalVideos.
		AlbumLoader.getInstance().loadLocalPhotos(null);
	}

	final void reloadVideosIfEmptyOnClose() {
		if (loaderCallbacks.albumLoader.videoEntities.size() > 0) {
			return;
		}
		AlbumLoader.getInstance().loadLocalPhotos(null);
	}

	/**
	 * Starts the photo scan without checking the video list, unlike the two methods above.
	 */
	static void reloadAlbums() {
		AlbumLoader.getInstance().loadLocalPhotos(null);
	}
}
