/*
 * Defers a call to the held activity's saveVideo until run is invoked, packaged as a plain
 * Runnable.
 */
package com.lanredor.academy.onetake.ui.activity.video;

final class VideoSaveRunnable implements Runnable {
    /**
     * The activity is fixed at construction and kept for this object's whole lifetime.
     */
    private final VideoActivity2 activity;

    private VideoSaveRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static Runnable create(VideoActivity2 activity) {
        return new VideoSaveRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.saveVideo();
    }
}
