/*
 * Runnable that runs a photo scan's empty-result check, posting PathEvent("-1") only when the
 * shared photo list is still empty.
 */
package com.lanredor.academy.onetake;

final class PhotoEmptyPostRunnable implements Runnable {

	private final PhotoScanThread task;

	private PhotoEmptyPostRunnable(PhotoScanThread scanThread) {
		task = scanThread;
	}

	public static Runnable create(PhotoScanThread scanThread) {
		return new PhotoEmptyPostRunnable(scanThread);
	}

	@Override
	public void run() {
		task.postEmptyPhotoEvent();
	}
}
