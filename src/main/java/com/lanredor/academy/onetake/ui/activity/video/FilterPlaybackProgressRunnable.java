package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread to update normal playback progress. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterPlaybackProgressRunnable
        implements Runnable
{
    final FilterPlaybackListener this$1;
    final double val$progress;

    FilterPlaybackProgressRunnable(FilterPlaybackListener listener, double progress)
    {
        this$1 = listener;
        val$progress = progress;
    }

    @Override
    public void run()
    {
        if (this$1.this$0.progressHandler != null)
        {
            this$1.this$0.progressHandler.updateProgress(val$progress);
        }
    }
}
