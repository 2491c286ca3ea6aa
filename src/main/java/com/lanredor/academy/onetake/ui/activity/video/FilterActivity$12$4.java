package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Re-enables save only when computeOffset on the current crop offset comes out at zero or below.
 */
class FilterActivity$12$4
        implements Runnable
{
    final FilterActivity$12 this$1;

    FilterActivity$12$4(FilterActivity$12 listener)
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
