/*
 * Built by FilterPlaybackListener.onProgress when progress equals 1.0, and posted to the UI thread
 * because both calls touch views.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Runs when progress reaches 1.0. It shows the play icon and sets the video to paused.
 */
class FilterPlaybackEndRunnable
        implements Runnable
{
    /**
     * Gives access to the activity whose player views this task changes.
     */
    final FilterPlaybackListener parent;

    FilterPlaybackEndRunnable(FilterPlaybackListener listener)
    {
        parent = listener;
    }

    @Override
    public void run()
    {
        parent.activity.player_rl.setPlayIconVisible(true);
        parent.activity.mSurfaceView.setVideoPauseOrResume(true);
    }
}
