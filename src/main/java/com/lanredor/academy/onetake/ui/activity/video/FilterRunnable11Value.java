package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Delivers one int value to centerFilter when run, fixed at creation.
 */
final class FilterRunnable11Value implements Runnable {
    private final CombinationItemClickListener activity;
    private final int value;

    private FilterRunnable11Value(CombinationItemClickListener activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable create(CombinationItemClickListener activity, int value) {
        return new FilterRunnable11Value(activity, value);
    }

    @Override
    public void run() {
        activity.centerFilter(value);
    }
}
