package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds the owner strongly until run; posting it delays release of that owner until the queue
 * drains.
 */
final class SelectHeadPhotoFinishRunnable implements Runnable {
    private final SelectHeadPhotoActivity$1$1$1 owner;

    private SelectHeadPhotoFinishRunnable(SelectHeadPhotoActivity$1$1$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(SelectHeadPhotoActivity$1$1$1 owner) {
        return new SelectHeadPhotoFinishRunnable(owner);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.finishSelection();
    }
}
