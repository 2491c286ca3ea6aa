package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls renderWithEncoderContext.
 */
final class FilterRunnable41 implements Runnable {
    private final FilterActivity$41 activity;

    private FilterRunnable41(FilterActivity$41 activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterActivity$41 activity) {
        return new FilterRunnable41(activity);
    }

    @Override
    public void run() {
        activity.renderWithEncoderContext();
    }
}
