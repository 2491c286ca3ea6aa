/*
 * Animator update listener that on every frame passes the activity, the layout params captured at
 * creation and the animator to the static VideoActivity2.slideAlbumPanel, which does all the work.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Shares the captured layout params by reference with whatever else holds them, so changes made
 * here are visible to the view using them.
 */
final class AlbumPanelSlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2 activity;
    private final RelativeLayout.LayoutParams layoutParams;

    private AlbumPanelSlideUpdateListener(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        return new AlbumPanelSlideUpdateListener(activity, layoutParams);
    }

    @Override // ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // The same params object is passed on every frame, so each call sees whatever the previous
        // call left in it.
        VideoActivity2.slideAlbumPanel(this.activity, this.layoutParams, animator);
    }
}
