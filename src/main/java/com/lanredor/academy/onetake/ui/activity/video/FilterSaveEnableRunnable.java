/*
 * Posted on the UI thread by FilterPlaybackListener.onStop. It only ever enables the button: a
 * result of 0.0 turns save on, while 0.3 leaves it as it was instead of disabling it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Re-enables save only when computeOffset on the current crop offset comes out at zero or below.
 */
class FilterSaveEnableRunnable
        implements Runnable
{
    final FilterPlaybackListener parent;

    FilterSaveEnableRunnable(FilterPlaybackListener listener)
    {
        parent = listener;
    }

    @Override
    public void run()
    {
        if (parent.activity.cropHelper.computeOffset((float) parent.activity.cropOffsetX) <= 0.0F)
        {
            parent.activity.mTvSave.setEnabled(true);
        }
    }
}
