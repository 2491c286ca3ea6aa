package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onFrameCaptureDone on its owner when it is run.
 */
final class VideoRunnableG implements Runnable {
    private final VideoActivity2$6 arg$1;

    private VideoRunnableG(VideoActivity2$6 owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(VideoActivity2$6 owner) {
        return new VideoRunnableG(owner);
    }

    @Override
    public void run() {
        arg$1.onFrameCaptureDone();
    }
}
