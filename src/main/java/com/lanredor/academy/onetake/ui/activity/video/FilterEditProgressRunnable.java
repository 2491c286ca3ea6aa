package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread so edit progress is updated there. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterEditProgressRunnable
        implements Runnable
{
    final FilterPlaybackListener this$1;
    final double val$progress;

    FilterEditProgressRunnable(FilterPlaybackListener listener, double progress)
    {
        this$1 = listener;
        val$progress = progress;
    }

    @Override
    public void run()
    {
        if (this$1.this$0.progressHandler != null)
        {
            this$1.this$0.progressHandler.updateEditProgress(val$progress);
        }
    }
}
