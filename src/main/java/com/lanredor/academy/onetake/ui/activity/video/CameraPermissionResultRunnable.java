/*
 * Deferred hand-off of a yes/no capture-permission outcome to the activity's static apply method.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The flag is fixed at creation, so a later change of intent needs a new runnable rather than
 * reusing this one.
 */
final class CameraPermissionResultRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final boolean flag;

    private CameraPermissionResultRunnable(VideoActivity2 activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Runnable create(VideoActivity2 activity, boolean flag) {
        return new CameraPermissionResultRunnable(activity, flag);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Each run repeats the same call with the same flag, so posting this task twice applies
        // the result twice.
        VideoActivity2.applyCapturePermissionResult(this.activity, this.flag);
    }
}
