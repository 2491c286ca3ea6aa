package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Like the other scale runnable it fixes the value at creation, but it calls a different accessor
 * and is not a substitute.
 */
final class VideoScaleApplyRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final float scale;

    private VideoScaleApplyRunnable(VideoActivity2 activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    public static Runnable create(VideoActivity2 activity, float scale) {
        return new VideoScaleApplyRunnable(activity, scale);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showZoomText(this.activity, this.scale);
    }
}
