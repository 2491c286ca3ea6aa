package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Runnable that passes a fixed index to FilterActivity.handleIndex when run.
 */
final class FilterRunnable implements Runnable {
    private final FilterActivity activity;
    private final int index;

    private FilterRunnable(FilterActivity filterActivity, int i) {
        this.activity = filterActivity;
        this.index = i;
    }

    public static Runnable create(FilterActivity filterActivity, int i) {
        return new FilterRunnable(filterActivity, i);
    }

    @Override
    public void run() {
        FilterActivity.handleIndex(this.activity, this.index);
    }
}
