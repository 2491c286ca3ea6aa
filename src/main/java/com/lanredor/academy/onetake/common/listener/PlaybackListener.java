package com.lanredor.academy.onetake.common.listener;

/**
 * Hears the edit screen's preview playback (FilterSurfaceView). The calls come from the render
 * thread, not the UI thread.
 */
public interface PlaybackListener {

    /**
     * A frame was shown: progress is its place in the whole clip (0..1), secondaryProgress its
     * place in the play range (0..1), looping whether the range repeats, and timeStamp its time
     * in the clip in milliseconds.
     */
    void onLocationUpdate(double progress, double secondaryProgress, boolean looping, long timeStamp);

    /**
     * Progress through the play range: from 0 up to below 1 while playing; exactly 1 when a
     * range played once has ended.
     */
    void onProgress(double progress);

    /**
     * Playback started or resumed.
     */
    void onStart();

    /**
     * Playback paused or ended.
     */
    void onStop();
}
