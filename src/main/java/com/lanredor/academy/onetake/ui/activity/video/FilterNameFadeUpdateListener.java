/*
 * Wraps a FilterNameFadeRunnable as an AnimatorUpdateListener, so every frame of a ValueAnimator
 * is routed to its updateFilterNameAlpha, which reads the animated value as a Float. The private
 * constructor leaves create as the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Adapts the library callback onAnimationUpdate(session) to updateFilterNameAlpha, passing the
 * session on as given.
 */
final class FilterNameFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final FilterNameFadeRunnable activity;

    private FilterNameFadeUpdateListener(FilterNameFadeRunnable activity) {
        this.activity = activity;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(FilterNameFadeRunnable activity) {
        return new FilterNameFadeUpdateListener(activity);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator session) {
        activity.updateFilterNameAlpha(session);
    }
}
