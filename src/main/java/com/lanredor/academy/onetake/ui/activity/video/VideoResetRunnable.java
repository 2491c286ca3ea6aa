/*
 * Defers a call to the held activity's resetVideo until run is invoked, packaged as a plain
 * Runnable.
 */
package com.lanredor.academy.onetake.ui.activity.video;

final class VideoResetRunnable implements Runnable {
    private final VideoActivity2 activity;

    private VideoResetRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static Runnable create(VideoActivity2 activity) {
        return new VideoResetRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.resetVideo();
    }
}
