package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Delivers one int index to centerGroupName when run, fixed at creation.
 */
final class FilterRunnable11Index implements Runnable {
    private final FilterActivity$11 activity;
    private final int index;

    private FilterRunnable11Index(FilterActivity$11 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterActivity$11 activity, int index) {
        return new FilterRunnable11Index(activity, index);
    }

    @Override
    public void run() {
        activity.centerGroupName(index);
    }
}
