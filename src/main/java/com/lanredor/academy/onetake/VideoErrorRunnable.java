/*
 * Posted each time a video scan ends; it starts the photo scan only if no video entity was
 * recorded.
 */
package com.lanredor.academy.onetake;

final class VideoErrorRunnable implements Runnable {

	private final VideoScanTask task;

	private VideoErrorRunnable(VideoScanTask scanTask) {
		task = scanTask;
	}

	public static Runnable create(VideoScanTask scanTask) {
		return new VideoErrorRunnable(scanTask);
	}

	@Override
	public void run() {
		task.reloadVideosIfEmpty();
	}
}
