package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Runs when progress reaches 1.0. It shows the play icon and sets the video to paused.
 */
class FilterActivity$12$3
        implements Runnable
{
    final FilterActivity$12 this$1;

    FilterActivity$12$3(FilterActivity$12 listener)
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
