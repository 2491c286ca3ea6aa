/*
 * Turns a pending centerFilter call on a CombinationItemClickListener into a Runnable.
 * centerFilter centers the filter list item at that position, and it does nothing if that item's
 * view is not laid out.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Delivers one int value to centerFilter when run, fixed at creation.
 */
final class CombinationCenterRunnable implements Runnable {
    private final CombinationItemClickListener activity;
    private final int value;

    private CombinationCenterRunnable(CombinationItemClickListener activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable create(CombinationItemClickListener activity, int value) {
        return new CombinationCenterRunnable(activity, value);
    }

    @Override
    public void run() {
        activity.centerFilter(value);
    }
}
