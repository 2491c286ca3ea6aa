/*
 * Drives the sliding underline under the capture type tabs. Each frame of a nineoldandroids
 * ValueAnimator goes to VideoActivity2.slideFilterTypeUnderline together with the layout params,
 * start x and offset captured here. With the animator running from 0 to 1, the left margin moves
 * from firstX to firstX + offset.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Start position and offset are fixed ints captured at creation; the activity combines them with
 * animator progress each frame, so they must describe the same starting layout as the params.
 */
final class TypeUnderlineSlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2 activity;
    /**
     * These are the underline view's own params: each frame changes them and sets them back on the
     * view.
     */
    private final RelativeLayout.LayoutParams layoutParams;
    private final int firstX;
    private final int offset;

    private TypeUnderlineSlideUpdateListener(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams, int firstX, int offset) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.firstX = firstX;
        this.offset = offset;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2 activity, RelativeLayout.LayoutParams layoutParams, int firstX, int offset) {
        return new TypeUnderlineSlideUpdateListener(activity, layoutParams, firstX, offset);
    }

    @Override // ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        // Example with 60 dp tabs and a move from GIF (tab 1) to video (tab 2): firstX is one tab
        // width and offset is one tab width, so at value 0.5 the margin is one and a half tabs.
        VideoActivity2.slideFilterTypeUnderline(this.activity, this.layoutParams, this.firstX, this.offset, animator);
    }
}
