/*
 * Runnable around a photo scan's postEmptyPhotoEvent, which posts PathEvent("-1") only when the
 * photo list is empty.
 */
package com.lanredor.academy.onetake;

final class PhotoFinishPostRunnable implements Runnable {

	private final PhotoScanThread task;

	private PhotoFinishPostRunnable(PhotoScanThread scanThread) {
		task = scanThread;
	}

	public static Runnable create(PhotoScanThread scanThread) {
		return new PhotoFinishPostRunnable(scanThread);
	}

	@Override
	public void run() {
		task.postEmptyPhotoEvent();
	}
}
