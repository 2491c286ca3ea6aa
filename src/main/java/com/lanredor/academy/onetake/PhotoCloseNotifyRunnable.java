/*
 * Runnable posted when a photo cursor has no rows; it runs the scan's check that posts
 * PathEvent("-1") only if no photo was recorded.
 */
package com.lanredor.academy.onetake;

final class PhotoCloseNotifyRunnable implements Runnable {

	private final PhotoScanThread task;

	private PhotoCloseNotifyRunnable(PhotoScanThread scanThread) {
		task = scanThread;
	}

	public static Runnable create(PhotoScanThread scanThread) {
		return new PhotoCloseNotifyRunnable(scanThread);
	}

	@Override
	public void run() {
		task.postEmptyPhotoEventOnClose();
	}
}
