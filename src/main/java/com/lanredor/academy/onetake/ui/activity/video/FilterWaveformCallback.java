/*
 * Receives waveform results from WaveformCache and passes the loaded samples to the activity's
 * audio wave view on the UI thread. A failure is only logged and leaves the view unchanged.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.waveform.WaveformCache.WaveformCallback;

class FilterWaveformCallback implements WaveformCallback {
    final FilterActivity activity;

    FilterWaveformCallback(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public void onWaveformLoaded(String filePath, long start, long end, float[] data) {
        AppLogger.info("getAudioWaveData", (Object) String.format("onLoadFinished filePath : %s , data.size : %s ", new Object[]{filePath, Integer.valueOf(data.length)}));
        // The view update is posted to the UI thread rather than made on the thread that delivers
        // the callback.
        this.activity.runOnUiThread(() -> applyWaveData(data));
    }

    final void applyWaveData(float[] data) {
        this.activity.audioWaveView.setOriginData(data);
    }

    @Override
    public void onWaveformFailed(String filePath, long start, long end) {
        AppLogger.info("getAudioWaveData", (Object) String.format("onLoadFailed filePath : %s ", new Object[]{filePath}));
    }
}
