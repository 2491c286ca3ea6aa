/*
 * Carries one progress value, fixed when onProgress built the task, to the activity's
 * progressHandler on the UI thread. If the handler is null when this runs, the value is silently
 * dropped.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread to update normal playback progress. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterPlaybackProgressRunnable
        implements Runnable
{
    final FilterPlaybackListener parent;
    final double progress;

    FilterPlaybackProgressRunnable(FilterPlaybackListener listener, double progress)
    {
        parent = listener;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        if (parent.activity.progressHandler != null)
        {
            parent.activity.progressHandler.updateProgress(progress);
        }
    }
}
