package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Adapts the library callback onAnimationUpdate(session) to updateFilterNameAlpha, passing the
 * session on as given.
 */
final class FilterLoadListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final FilterActivity$37 activity;

    private FilterLoadListener(FilterActivity$37 activity) {
        this.activity = activity;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(FilterActivity$37 activity) {
        return new FilterLoadListener(activity);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator session) {
        activity.updateFilterNameAlpha(session);
    }
}
