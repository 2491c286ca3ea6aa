/*
 * Deferred task that calls finishSelection on the SelectHeadPhotoActivity it was built with,
 * carrying no other data.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds the owner strongly until run; posting it delays release of that owner until the queue
 * drains.
 */
final class HeadPhotoLoadingClearRunnable implements Runnable {
    private final SelectHeadPhotoActivity owner;

    private HeadPhotoLoadingClearRunnable(SelectHeadPhotoActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(SelectHeadPhotoActivity owner) {
        return new HeadPhotoLoadingClearRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any check on whether the selection is still in progress is left to finishSelection.
        this.owner.finishSelection();
    }
}
