/*
 * Defers a FilterActivity.setControlsEnabled call with the flag fixed at create time, so enabling
 * or disabling the screen's controls can be queued wherever a Runnable is accepted.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Carries one boolean to setControlsEnabled when run; true and false go through the same path.
 */
final class ControlsEnabledSetRunnable implements Runnable {
    private final FilterActivity activity;
    private final boolean flag;

    private ControlsEnabledSetRunnable(FilterActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Runnable create(FilterActivity activity, boolean flag) {
        return new ControlsEnabledSetRunnable(activity, flag);
    }

    @Override
    public void run() {
        activity.setControlsEnabled(flag);
    }
}
