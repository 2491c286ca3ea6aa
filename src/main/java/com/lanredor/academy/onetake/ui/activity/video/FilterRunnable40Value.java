package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one int for centerSelectedFilter when run, fixed at creation.
 */
final class FilterRunnable40Value implements Runnable {
    private final FilterListClickListener activity;
    private final int value;

    private FilterRunnable40Value(FilterListClickListener activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable create(FilterListClickListener activity, int value) {
        return new FilterRunnable40Value(activity, value);
    }

    @Override
    public void run() {
        activity.centerSelectedFilter(value);
    }
}
