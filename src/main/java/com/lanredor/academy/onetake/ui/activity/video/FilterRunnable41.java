package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls renderWithEncoderContext.
 */
final class FilterRunnable41 implements Runnable {
    private final FilterEncoderRenderCallback activity;

    private FilterRunnable41(FilterEncoderRenderCallback activity) {
        this.activity = activity;
    }

    public static Runnable create(FilterEncoderRenderCallback activity) {
        return new FilterRunnable41(activity);
    }

    @Override
    public void run() {
        activity.renderWithEncoderContext();
    }
}
