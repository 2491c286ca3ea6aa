/*
 * Bundles a progress pair and a flag into a Runnable that, when run, hands them to
 * updateProgressView on the given FilterPlaybackListener. create is the only way to build one, and
 * all three values are final, so later changes at the caller never reach a task that already
 * exists.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Stores start, end and a flag together so updateProgressView receives all three from one moment.
 */
final class FilterLoopProgressRunnable implements Runnable {
    private final FilterPlaybackListener activity;
    private final double start;
    private final double end;
    private final boolean flag;

    private FilterLoopProgressRunnable(FilterPlaybackListener activity, double start, double end,
                                   boolean flag) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.flag = flag;
    }

    public static Runnable create(FilterPlaybackListener activity, double start, double end,
                                  boolean flag) {
        return new FilterLoopProgressRunnable(activity, start, end, flag);
    }

    @Override
    public void run() {
        // Argument order start, end, flag must match updateProgressView.
        activity.updateProgressView(start, end, flag);
    }
}
