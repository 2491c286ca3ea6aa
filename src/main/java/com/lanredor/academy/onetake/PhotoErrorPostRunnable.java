/*
 * Runnable that asks the given photo scan to post PathEvent("-1") when no photo entity has been
 * collected.
 */
package com.lanredor.academy.onetake;

final class PhotoErrorPostRunnable implements Runnable {

	private final PhotoScanThread task;

	private PhotoErrorPostRunnable(PhotoScanThread scanThread) {
		task = scanThread;
	}

	public static Runnable create(PhotoScanThread scanThread) {
		return new PhotoErrorPostRunnable(scanThread);
	}

	@Override
	public void run() {
		task.postEmptyPhotoEvent();
	}
}
