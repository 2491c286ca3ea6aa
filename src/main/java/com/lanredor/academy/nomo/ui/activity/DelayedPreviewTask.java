package com.lanredor.academy.nomo.ui.activity;

import android.graphics.Point;

/**
 * Encodes the capture taken at the timestamp, fixed at creation, if the frame buffer holds its
 * frame; it does not schedule this runnable.
 */
final class DelayedPreviewTask implements Runnable {

    private final NomoCameraActivity activity;
    private final long timestamp;

    private DelayedPreviewTask(NomoCameraActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    public static Runnable create(NomoCameraActivity activity, long timestamp) {
        return new DelayedPreviewTask(activity, timestamp);
    }

    @Override
    public void run() {
        if (activity.frameBuffer.getFrameCount() != 0) {
            Point point = activity.computePreviewSize(activity.frameBuffer.width, activity.frameBuffer.height);
            activity.encodeCapturedFrame(timestamp, point.x, point.y);
        }
    }
}
