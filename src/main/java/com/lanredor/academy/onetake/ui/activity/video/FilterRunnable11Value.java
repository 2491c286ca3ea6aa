package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Delivers one int value to centerFilter when run, fixed at creation.
 */
final class FilterRunnable11Value implements Runnable {
    private final FilterActivity$11 activity;
    private final int value;

    private FilterRunnable11Value(FilterActivity$11 activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable create(FilterActivity$11 activity, int value) {
        return new FilterRunnable11Value(activity, value);
    }

    @Override
    public void run() {
        activity.centerFilter(value);
    }
}
