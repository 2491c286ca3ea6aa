/*
 * Runs the fade of the filter name overlay. Each run replaces the activity's animator with a new
 * one, wires in the alpha update and a FilterNameFadeListener, and starts it. The update callback
 * writes every animated value into the overlay's alpha, and the listener settles visibility and
 * clears the animator field when the fade ends or is cancelled.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

class FilterNameFadeRunnable
        implements Runnable
{
    final FilterActivity activity;

    FilterNameFadeRunnable(FilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Shows the filter name at full alpha, then fades it from 1 to 0 over 200 ms.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        activity.capture_filter_name_rl.setAlpha(1.0F);
        activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        // Stored on the activity rather than in a local, so FilterNameFadeListener can set it back
        // to null when this fade finishes.
        activity.animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0F, 0.0F);
        activity.animator.setDuration(200L);
        activity.animator.addUpdateListener(this::updateFilterNameAlpha);
        activity.animator.addListener(new FilterNameFadeListener(this));
        activity.animator.start();
    }

    final void updateFilterNameAlpha(com.nineoldandroids.animation.ValueAnimator animation)
    {
        // The animated value is the current alpha, from 1.0 down to 0.0.
        float floatValue = (Float) animation.getAnimatedValue();
        activity.capture_filter_name_rl.setAlpha(floatValue);
    }
}
