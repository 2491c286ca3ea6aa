package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one index for centerClickedFilter when run, fixed at creation.
 */
final class FilterRunnable40Index implements Runnable {
    private final FilterListClickListener activity;
    private final int index;

    private FilterRunnable40Index(FilterListClickListener activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterListClickListener activity, int index) {
        return new FilterRunnable40Index(activity, index);
    }

    @Override
    public void run() {
        activity.centerClickedFilter(index);
    }
}
