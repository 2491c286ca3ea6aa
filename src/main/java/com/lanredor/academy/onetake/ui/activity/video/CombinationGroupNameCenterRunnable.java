/*
 * Defers centerGroupName on a CombinationItemClickListener. That method finds the view at the
 * index in the group name list and smooth-scrolls it to the screen center, and it moves nothing if
 * the view is not laid out yet.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Delivers one int index to centerGroupName when run, fixed at creation.
 */
final class CombinationGroupNameCenterRunnable implements Runnable {
    private final CombinationItemClickListener activity;
    private final int index;

    private CombinationGroupNameCenterRunnable(CombinationItemClickListener activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(CombinationItemClickListener activity, int index) {
        return new CombinationGroupNameCenterRunnable(activity, index);
    }

    @Override
    public void run() {
        activity.centerGroupName(index);
    }
}
