/*
 * Defers a call to the held activity's stopVideo until run is invoked, packaged as a plain
 * Runnable.
 */
package com.lanredor.academy.onetake.ui.activity.video;

final class VideoStopRunnable implements Runnable {
    private final VideoActivity2 activity;

    private VideoStopRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * The return type is Runnable, so callers never depend on this class itself.
     */
    public static Runnable create(VideoActivity2 activity) {
        return new VideoStopRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.stopVideo();
    }
}
