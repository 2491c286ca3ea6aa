package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

class FilterNameFadeRunnable
        implements Runnable
{
    final FilterActivity this$0;

    FilterNameFadeRunnable(FilterActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void run()
    {
        // Shows the filter name at full alpha, then fades it from 1 to 0 over 200 ms.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        this$0.capture_filter_name_rl.setAlpha(1.0F);
        this$0.capture_filter_name_rl.setVisibility(View.VISIBLE);
        this$0.animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0F, 0.0F);
        this$0.animator.setDuration(200L);
        this$0.animator.addUpdateListener(this::updateFilterNameAlpha);
        this$0.animator.addListener(new FilterNameFadeListener(this));
        this$0.animator.start();
    }

    final void updateFilterNameAlpha(com.nineoldandroids.animation.ValueAnimator animation)
    {
        // The animated value is the current alpha, from 1.0 down to 0.0.
        float floatValue = (Float) animation.getAnimatedValue();
        this$0.capture_filter_name_rl.setAlpha(floatValue);
    }
}
