/*
 * Turns timer-view ticks into recording progress refreshes. The timer view calls onTick, and this
 * listener passes each tick straight to the activity's updateRecordProgress without keeping any
 * state of its own.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.TextView.TimerTextView;

/**
 * Forwards each timer tick to the activity so recording progress is refreshed once per tick.
 */
final class RecordProgressTickListener implements TimerTextView.TimerTextViewListener {
    private final VideoActivity2 activity;

    private RecordProgressTickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static TimerTextView.TimerTextViewListener create(VideoActivity2 activity) {
        return new RecordProgressTickListener(activity);
    }

    @Override
    public void onTick() {
        activity.updateRecordProgress();
    }
}
