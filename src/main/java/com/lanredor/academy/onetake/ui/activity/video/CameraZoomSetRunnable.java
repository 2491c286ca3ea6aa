/*
 * Deferred request that sets the activity's camera zoom to a fixed scale when run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Scale is a float captured at creation; NaN or out-of-range values reach the activity unchanged.
 */
final class CameraZoomSetRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final float scale;

    private CameraZoomSetRunnable(VideoActivity2 activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    public static Runnable create(VideoActivity2 activity, float scale) {
        return new CameraZoomSetRunnable(activity, scale);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The zoom is applied when the task runs, on the thread that runs it, and not at the
        // moment the scale was chosen.
        VideoActivity2.setCameraZoom(this.activity, this.scale);
    }
}
