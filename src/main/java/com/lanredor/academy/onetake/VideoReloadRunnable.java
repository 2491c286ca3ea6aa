/*
 * Shared stateless Runnable, posted to the main thread after a video is found, that starts the
 * photo scan through VideoScanTask.reloadAlbums.
 */
package com.lanredor.academy.onetake;

final class VideoReloadRunnable implements Runnable {

	private static final VideoReloadRunnable instance = new VideoReloadRunnable();

	private VideoReloadRunnable() {
	}

	public static Runnable getInstance() {
		return instance;
	}

	@Override
	public void run() {
		VideoScanTask.reloadAlbums();
	}
}
