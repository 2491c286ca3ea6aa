package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Reapplies the current filter off the UI thread once playback stops.
 */
class FilterReapplyThread
        extends Thread
{
    final FilterPlaybackListener this$1;

    FilterReapplyThread(FilterPlaybackListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        super.run();
        this$1.this$0.applyCurrentFilter();
    }
}
