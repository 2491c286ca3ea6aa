/*
 * Defers a call to the static FilterActivity.handleIndex. Both the activity and the index are
 * fixed when the task is created, so a later change to the caller's index does not alter what this
 * run passes.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Runnable that passes a fixed index to FilterActivity.handleIndex when run.
 */
final class FilterNameShowRunnable implements Runnable {
    private final FilterActivity activity;
    private final int index;

    private FilterNameShowRunnable(FilterActivity filterActivity, int i) {
        this.activity = filterActivity;
        this.index = i;
    }

    public static Runnable create(FilterActivity filterActivity, int i) {
        return new FilterNameShowRunnable(filterActivity, i);
    }

    @Override
    public void run() {
        FilterActivity.handleIndex(this.activity, this.index);
    }
}
