package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Posted to the UI thread to update normal playback progress. The handler is checked again because
 * it may be cleared before this runs.
 */
class FilterActivity$12$2
        implements Runnable
{
    final FilterActivity$12 this$1;
    final double val$progress;

    FilterActivity$12$2(FilterActivity$12 listener, double progress)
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
