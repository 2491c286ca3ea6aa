/*
 * Defers a call to centerSelectedFilter so it can be posted and run later. The int given to create
 * is stored once and passed unchanged to that call on every run.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one int for centerSelectedFilter when run, fixed at creation.
 */
final class SelectedFilterCenterRunnable implements Runnable {
    private final FilterListClickListener activity;
    private final int value;

    private SelectedFilterCenterRunnable(FilterListClickListener activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    public static Runnable create(FilterListClickListener activity, int value) {
        return new SelectedFilterCenterRunnable(activity, value);
    }

    @Override
    public void run() {
        activity.centerSelectedFilter(value);
    }
}
