/*
 * Defers a call to the held activity's pauseVideo until run is invoked, packaged as a plain
 * Runnable.
 */
package com.lanredor.academy.onetake.ui.activity.video;

final class VideoPauseRunnable implements Runnable {
    private final VideoActivity2 activity;

    private VideoPauseRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoActivity2 activity) {
        return new VideoPauseRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // No guard here, so every call to run calls pauseVideo again.
        this.activity.pauseVideo();
    }
}
