/*
 * Wraps a FilterEncoderRenderCallback as a Runnable that renders on whatever thread runs it,
 * unlike handleMessage, which starts a thread of its own.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls renderWithEncoderContext.
 */
final class FilterEncoderRenderRunnable implements Runnable {
    private final FilterEncoderRenderCallback activity;

    private FilterEncoderRenderRunnable(FilterEncoderRenderCallback activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory, one per call.
     */
    public static Runnable create(FilterEncoderRenderCallback activity) {
        return new FilterEncoderRenderRunnable(activity);
    }

    @Override
    public void run() {
        activity.renderWithEncoderContext();
    }
}
