package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread so edit progress is updated there. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterEditProgressRunnable
        implements Runnable
{
    final FilterPlaybackListener parent;
    final double val$progress;

    FilterEditProgressRunnable(FilterPlaybackListener listener, double progress)
    {
        parent = listener;
        val$progress = progress;
    }

    @Override
    public void run()
    {
        if (parent.activity.progressHandler != null)
        {
            parent.activity.progressHandler.updateEditProgress(val$progress);
        }
    }
}
