/*
 * Subclasses override only the events they need and can receive the start through onStart.
 */
package com.lanredor.academy.onetake.common.listener;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.Animator;

/**
 * Animator listener with empty bodies for every event. Besides the AnimatorListenerAdapter
 * callbacks, the start is also reported to onStart with the animator that fired.
 */
public abstract class SimpleAnimationListener extends AnimatorListenerAdapter {

    public void onStart(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // AnimatorListenerAdapter's own onAnimationStart is empty.
        super.onAnimationStart(animation);
        // A subclass that overrides onAnimationStart without calling super stops onStart from
        // being called.
        onStart(animation);
    }
}
