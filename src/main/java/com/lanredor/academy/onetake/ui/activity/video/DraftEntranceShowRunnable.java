/*
 * Queues a call to the static VideoActivity2.showDraftEntrance with the activity and a boolean
 * fixed at create, so showing the draft entrance can be deferred as a Runnable. The flag is final,
 * so every run passes the same value.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Carries its own copy of the flag value; the method it calls differs from
 * CameraPermissionResultRunnable's, so they are not interchangeable.
 */
final class DraftEntranceShowRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final boolean flag;

    private DraftEntranceShowRunnable(VideoActivity2 activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Runnable create(VideoActivity2 activity, boolean flag) {
        return new DraftEntranceShowRunnable(activity, flag);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showDraftEntrance(this.activity, this.flag);
    }
}
