package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Runs when progress reaches 1.0. It shows the play icon and sets the video to paused.
 */
class FilterPlaybackEndRunnable
        implements Runnable
{
    final FilterPlaybackListener this$1;

    FilterPlaybackEndRunnable(FilterPlaybackListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        this$1.this$0.player_rl.setPlayIconVisible(true);
        this$1.this$0.mSurfaceView.setVideoPauseOrResume(true);
    }
}
