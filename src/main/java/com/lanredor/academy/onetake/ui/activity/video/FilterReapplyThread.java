/*
 * Started by FilterPlaybackListener.onStop. Each stop starts a new thread, so repeated stops can
 * run applyCurrentFilter concurrently.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Reapplies the current filter off the UI thread once playback stops.
 */
class FilterReapplyThread
        extends Thread
{
    final FilterPlaybackListener parent;

    FilterReapplyThread(FilterPlaybackListener listener)
    {
        parent = listener;
    }

    @Override
    public void run()
    {
        super.run();
        parent.activity.applyCurrentFilter();
    }
}
