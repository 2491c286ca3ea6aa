/*
 * Deferred task that asks FilterActivity.restoreListPosition to put a list back at a position and
 * offset chosen before it was posted.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds a list position and offset so the scroll state can be restored when this runs, not when it
 * is built.
 */
final class ListPositionRestoreRunnable implements Runnable {
    private final FilterActivity activity;
    private final int position;
    private final int offset;

    private ListPositionRestoreRunnable(FilterActivity activity, int position, int offset) {
        this.activity = activity;
        this.position = position;
        this.offset = offset;
    }

    public static Runnable create(FilterActivity activity, int position, int offset) {
        return new ListPositionRestoreRunnable(activity, position, offset);
    }

    @Override
    public void run() {
        // Position comes before offset, matching restoreListPosition's parameter order; neither
        // value is range-checked here.
        activity.restoreListPosition(position, offset);
    }
}
