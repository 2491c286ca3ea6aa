/*
 * Turns a pending centerClickedFilter call on a FilterListClickListener into a Runnable that can
 * be posted and run later. Instances come only from create, because the constructor is private.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures one index for centerClickedFilter when run, fixed at creation.
 */
final class ClickedFilterCenterRunnable implements Runnable {
    private final FilterListClickListener activity;
    private final int index;

    private ClickedFilterCenterRunnable(FilterListClickListener activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Runnable create(FilterListClickListener activity, int index) {
        return new ClickedFilterCenterRunnable(activity, index);
    }

    @Override
    public void run() {
        activity.centerClickedFilter(index);
    }
}
