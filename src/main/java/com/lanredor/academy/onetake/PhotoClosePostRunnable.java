/*
 * Runnable posted after a photo scan closes its cursor; it posts PathEvent("-1") through the scan
 * only if no photo was recorded.
 */
package com.lanredor.academy.onetake;

final class PhotoClosePostRunnable implements Runnable {

	private final PhotoScanThread task;

	private PhotoClosePostRunnable(PhotoScanThread scanThread) {
		task = scanThread;
	}

	public static Runnable create(PhotoScanThread scanThread) {
		return new PhotoClosePostRunnable(scanThread);
	}

	@Override
	public void run() {
		task.postEmptyPhotoEvent();
	}
}
