package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one index for centerGroupFilter when run, fixed at creation.
 */
final class FilterRunnable40Alt implements Runnable {
    private final FilterActivity$40 activity;
    private final int index;

    private FilterRunnable40Alt(FilterActivity$40 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterActivity$40 activity, int index) {
        return new FilterRunnable40Alt(activity, index);
    }

    @Override
    public void run() {
        activity.centerGroupFilter(index);
    }
}
