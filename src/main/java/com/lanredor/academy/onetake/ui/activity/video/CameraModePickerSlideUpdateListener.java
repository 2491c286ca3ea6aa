/*
 * Relays each frame of a layout-params slide animation to a static method on the activity, so the
 * activity decides how the params change on every frame.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Called once per animation update; the captured layout params are the same instance each time, so
 * the activity mutates them in place.
 */
final class CameraModePickerSlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2 activity;
    private final RelativeLayout.LayoutParams layoutParams;

    private CameraModePickerSlideUpdateListener(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams) {
        return new CameraModePickerSlideUpdateListener(activity, layoutParams);
    }

    @Override // ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // The animator itself is passed on, so the activity reads the current animated value from
        // it rather than from any field here.
        VideoActivity2.slideCameraModePicker(this.activity, this.layoutParams, animator);
    }
}
