/*
 * Adapts MirrorSeekBar progress events to FilterActivity.ToolClickListener.onMirrorProgress, so
 * that tool listener handles both mirror selection and mirror progress.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.SeekBar.MirrorSeekBar;

/**
 * Forwards both the progress value and the index from the seek bar to onMirrorProgress.
 */
final class MirrorProgressListener implements MirrorSeekBar.OnProgressChangeListener {
    private final FilterActivity.ToolClickListener activity;

    private MirrorProgressListener(FilterActivity.ToolClickListener activity) {
        this.activity = activity;
    }

    public static MirrorSeekBar.OnProgressChangeListener create(FilterActivity.ToolClickListener activity) {
        return new MirrorProgressListener(activity);
    }

    @Override
    public void onProgressChange(float progress, int index) {
        // Values arrive unchanged; any clamping of progress or index is left to onMirrorProgress.
        activity.onMirrorProgress(progress, index);
    }
}
