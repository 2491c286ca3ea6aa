package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls lockFocus on its owner when it is run.
 */
final class VideoRunnableA implements Runnable {
    private final VideoActivity2$35 arg$1;

    private VideoRunnableA(VideoActivity2$35 owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(VideoActivity2$35 owner) {
        return new VideoRunnableA(owner);
    }

    @Override
    public void run() {
        arg$1.lockFocus();
    }
}
