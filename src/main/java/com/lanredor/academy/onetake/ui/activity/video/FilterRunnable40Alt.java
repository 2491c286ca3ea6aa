package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one index for centerGroupFilter when run, fixed at creation.
 */
final class FilterRunnable40Alt implements Runnable {
    private final FilterListClickListener activity;
    private final int index;

    private FilterRunnable40Alt(FilterListClickListener activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterListClickListener activity, int index) {
        return new FilterRunnable40Alt(activity, index);
    }

    @Override
    public void run() {
        activity.centerGroupFilter(index);
    }
}
