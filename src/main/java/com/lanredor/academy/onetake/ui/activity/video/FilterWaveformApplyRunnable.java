/*
 * Defers a call to applyWaveData on a FilterWaveformCallback, with the waveform array supplied at
 * creation, so the data can be posted and applied later. The private constructor leaves create as
 * the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds a float array for applyWaveData; a reference to the array is kept, so later writes to it
 * show up when this runs.
 */
final class FilterWaveformApplyRunnable implements Runnable {
    private final FilterWaveformCallback activity;
    private final float[] data;

    private FilterWaveformApplyRunnable(FilterWaveformCallback activity, float[] data) {
        this.activity = activity;
        this.data = data;
    }

    public static Runnable create(FilterWaveformCallback activity, float[] data) {
        return new FilterWaveformApplyRunnable(activity, data);
    }

    @Override
    public void run() {
        activity.applyWaveData(data);
    }
}
