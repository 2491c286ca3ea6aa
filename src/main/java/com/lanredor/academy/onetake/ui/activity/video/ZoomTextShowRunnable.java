/*
 * Captures a VideoActivity2 and a zoom scale so that, when run, the static
 * VideoActivity2.showZoomText receives exactly that pair; the float is copied at creation, so
 * later zoom changes never reach a task that is already queued.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Like CameraZoomSetRunnable it fixes the value at creation, but it calls a different method
 * and is not a substitute.
 */
final class ZoomTextShowRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final float scale;

    private ZoomTextShowRunnable(VideoActivity2 activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    public static Runnable create(VideoActivity2 activity, float scale) {
        return new ZoomTextShowRunnable(activity, scale);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showZoomText(this.activity, this.scale);
    }
}
