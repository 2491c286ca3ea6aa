/*
 * Listens to the filter-name fade animator and sets the overlay's visibility and alpha at each
 * stage, reaching the views and the shared animator field through the FilterNameFadeRunnable it
 * was built with. A start shows the overlay opaque, a normal end hides it, and a cancel leaves it
 * showing. Both endings clear the activity's animator field.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Keeps the filter name overlay consistent whatever way the fade animation ends.
 */
class FilterNameFadeListener
        extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    /**
     * The fade task whose activity owns capture_filter_name_rl and the animator field that this
     * listener writes.
     */
    final FilterNameFadeRunnable parent;

    FilterNameFadeListener(FilterNameFadeRunnable task)
    {
        parent = task;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        super.onAnimationEnd(animation);
        // 4 is View.INVISIBLE. Alpha is reset to 1 so the next fade starts fully opaque, and the
        // animator reference is released.
        parent.activity.capture_filter_name_rl.setVisibility(View.INVISIBLE);
        parent.activity.capture_filter_name_rl.setAlpha(1.0F);
        parent.activity.animator = null;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
    {
        super.onAnimationStart(animation);
        parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        parent.activity.capture_filter_name_rl.setAlpha(1.0F);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
    {
        super.onAnimationCancel(animation);
        // 0 is View.VISIBLE. This ending leaves the name visible at full alpha and also drops the
        // animator.
        parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        parent.activity.capture_filter_name_rl.setAlpha(1.0F);
        parent.activity.animator = null;
    }
}
