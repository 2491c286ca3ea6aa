package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls showNoAccess on its owner when it is run.
 */
final class VideoRunnableH implements Runnable {
    private final VideoActivity2$6 arg$1;

    private VideoRunnableH(VideoActivity2$6 owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(VideoActivity2$6 owner) {
        return new VideoRunnableH(owner);
    }

    @Override
    public void run() {
        arg$1.showNoAccess();
    }
}
