package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Reapplies the current filter off the UI thread once playback stops.
 */
class FilterActivity$12$5
        extends Thread
{
    final FilterActivity$12 this$1;

    FilterActivity$12$5(FilterActivity$12 listener)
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
