package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Re-enables save only when computeOffset on the current crop offset comes out at zero or below.
 */
class FilterSaveEnableRunnable
        implements Runnable
{
    final FilterPlaybackListener this$1;

    FilterSaveEnableRunnable(FilterPlaybackListener listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        if (this$1.this$0.cropHelper.computeOffset((float) this$1.this$0.cropOffsetX) <= 0.0F)
        {
            this$1.this$0.mTvSave.setEnabled(true);
        }
    }
}
