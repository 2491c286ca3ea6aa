/*
 * Deferred call that selects one index on the activity when it runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The index is captured once; if the selection range changes before run, the stale value is still
 * passed.
 */
final class CaptureFilterSelectRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final int index;

    private CaptureFilterSelectRunnable(VideoActivity2 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(VideoActivity2 activity, int index) {
        return new CaptureFilterSelectRunnable(activity, index);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The index goes straight to the activity's instance method selectIndex, with no range
        // check here, on whichever thread runs the task.
        this.activity.selectIndex(this.index);
    }
}
