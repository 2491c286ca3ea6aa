package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Carries one boolean to setControlsEnabled when run; true and false go through the same path.
 */
final class FilterFlagTask implements Runnable {
    private final FilterActivity activity;
    private final boolean flag;

    private FilterFlagTask(FilterActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Runnable create(FilterActivity activity, boolean flag) {
        return new FilterFlagTask(activity, flag);
    }

    @Override
    public void run() {
        activity.setControlsEnabled(flag);
    }
}
