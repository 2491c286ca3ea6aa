/*
 * Defers scrollToPosition on a VideoActivity2 so a scroll to a chosen index can be posted and run
 * later. create is the only way to build one, and the activity is held until the task runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Index captured at creation; if the list shrinks before this runs, the stale position reaches
 * scrollToPosition unchanged.
 */
final class GroupNameScrollRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final int index;

    private GroupNameScrollRunnable(VideoActivity2 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(VideoActivity2 activity, int index) {
        return new GroupNameScrollRunnable(activity, index);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.scrollToPosition(this.index);
    }
}
