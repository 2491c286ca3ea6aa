/*
 * Defers centerGroupFilter on a FilterListClickListener so it can be posted and run later. create
 * is the only way to build one, and the listener reference is held until the task runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one index for centerGroupFilter when run, fixed at creation.
 */
final class GroupFilterCenterRunnable implements Runnable {
    private final FilterListClickListener activity;
    private final int index;

    private GroupFilterCenterRunnable(FilterListClickListener activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterListClickListener activity, int index) {
        return new GroupFilterCenterRunnable(activity, index);
    }

    @Override
    public void run() {
        activity.centerGroupFilter(index);
    }
}
