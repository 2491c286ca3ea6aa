/*
 * Forwards a single edit progress value to the activity's progress handler when run, doing nothing
 * if that handler has been cleared by then.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread so edit progress is updated there. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterEditProgressRunnable
        implements Runnable
{
    final FilterPlaybackListener parent;
    /**
     * Fixed at construction, so the value reported is the one captured when this was created.
     */
    final double progress;

    FilterEditProgressRunnable(FilterPlaybackListener listener, double progress)
    {
        parent = listener;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        if (parent.activity.progressHandler != null)
        {
            parent.activity.progressHandler.updateEditProgress(progress);
        }
    }
}
