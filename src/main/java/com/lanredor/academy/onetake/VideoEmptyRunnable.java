/*
 * Posted when a video cursor has no rows; it starts the photo scan unless a video was already
 * recorded.
 */
package com.lanredor.academy.onetake;

final class VideoEmptyRunnable implements Runnable {

	private final VideoScanTask task;

	private VideoEmptyRunnable(VideoScanTask scanTask) {
		task = scanTask;
	}

	public static Runnable create(VideoScanTask scanTask) {
		return new VideoEmptyRunnable(scanTask);
	}

	@Override
	public void run() {
		task.reloadVideosIfEmpty();
	}
}
