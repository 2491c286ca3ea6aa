/*
 * Connects VideoMusicSplitLayout's split listener to FilterActivity, so a pause reported by the
 * split layout pauses the activity's playback.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicSplitLayout;

/**
 * Forwards the split pause callback to pausePlayback on the activity, with no argument.
 */
final class MusicSplitPauseCallback implements VideoMusicSplitLayout.VideoMusicSplitListener {
    private final FilterActivity activity;

    private MusicSplitPauseCallback(FilterActivity activity) {
        this.activity = activity;
    }

    public static VideoMusicSplitLayout.VideoMusicSplitListener create(FilterActivity activity) {
        return new MusicSplitPauseCallback(activity);
    }

    @Override
    public void onSplitPause()
    {
        // Called each time the layout reports a pause; whether playback is already paused is left
        // to pausePlayback.
        activity.pausePlayback();
    }
}
