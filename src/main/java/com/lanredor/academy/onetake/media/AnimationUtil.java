/*
 * Wraps nineoldandroids animators for short linear animations. animate and animateViewAlpha both
 * go through animateValue. animateValue runs a float with a linear interpolator and forwards
 * start, each value and end to a ProgressCallback. animateViewAlpha puts each value into the
 * view's alpha before passing it on. animateAlpha uses the view property animator instead and
 * starts from whatever alpha the view has. The animators are started but not returned, so callers
 * cannot stop them.
 */
package com.lanredor.academy.onetake.media;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Short linear animations, reported to a ProgressCallback or run on a view's alpha.
 */
public class AnimationUtil {

    /**
     * Length of the progress animations started by animate.
     */
    private static final int PROGRESS_DURATION = 300;

    /**
     * Runs a progress from 0 to 1, or from 1 back to 0 when forward is false, over 300 ms.
     */
    public static void animate(boolean forward, ProgressCallback callback) {
        // With forward false the run goes from 1 to 0, so the callback sees values count down but
        // still gets onStart first and onEnd last.
        animateValue(forward ? 0f : 1f, forward ? 1f : 0f, PROGRESS_DURATION, callback);
    }

    /**
     * Runs a value from from to to over duration ms and reports it to the callback.
     */
    public static void animateValue(float from, float to, long duration, final ProgressCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        // Linear, so the value moves evenly in time: halfway through a 300 ms run from 0 to 1 it
        // is about 0.5.
        animator.setInterpolator(new LinearInterpolator());
        // With no callback nothing listens, yet the animator still runs its full length.
        if (callback != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofFloat produces Float values, so this cast holds.
                    callback.onProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also follows a cancel, so onEnd comes either way.
                    callback.onEnd();
                }
            });
        }
        // Started on the calling thread, which needs a Looper; that is usually the main thread.
        animator.start();
    }

    /**
     * Fades the view's alpha from from to to over duration ms; the callback gets the same value.
     */
    public static void animateViewAlpha(final View view, float from, float to, int duration, final ProgressCallback callback) {
        animateValue(from, to, duration, new ProgressCallback() {
            @Override
            public void onProgress(float value) {
                // The view's alpha is set on every step, even when callback is null.
                view.setAlpha(value);
                if (callback != null) {
                    callback.onProgress(value);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onEnd() {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
    }

    /**
     * Fades the view from its current alpha to alpha over duration ms. The listener may be null.
     */
    public static void animateAlpha(View view, float alpha, int duration, SimpleAnimationListener listener) {
        // No start alpha is set, so a fade begun during another fade carries on from the current
        // value.
        ViewPropertyAnimator.animate(view)
                .alpha(alpha)
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(listener)
                .start();
    }
}
