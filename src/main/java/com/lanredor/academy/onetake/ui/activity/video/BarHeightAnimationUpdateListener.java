package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Captures two LayoutParams with an int each, plus a float, all fixed at creation; each update
 * hands them to the owner with the source.
 */
final class BarHeightAnimationUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final BarHeightAnimationCallback arg$1;
    private final RelativeLayout.LayoutParams arg$2;
    private final int arg$3;
    private final float arg$4;
    private final RelativeLayout.LayoutParams arg$5;
    private final int arg$6;

    private BarHeightAnimationUpdateListener(BarHeightAnimationCallback owner, RelativeLayout.LayoutParams firstParams, int firstValue, float ratio, RelativeLayout.LayoutParams secondParams, int secondValue) {
        this.arg$1 = owner;
        this.arg$2 = firstParams;
        this.arg$3 = firstValue;
        this.arg$4 = ratio;
        this.arg$5 = secondParams;
        this.arg$6 = secondValue;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(BarHeightAnimationCallback owner, RelativeLayout.LayoutParams firstParams, int firstValue, float ratio, RelativeLayout.LayoutParams secondParams, int secondValue) {
        return new BarHeightAnimationUpdateListener(owner, firstParams, firstValue, ratio, secondParams, secondValue);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // Argument order must match applyAnimationFrame exactly; swapping the two LayoutParams or
        // the two ints would animate the wrong view.
        arg$1.applyAnimationFrame(arg$2, arg$3, arg$4, arg$5, arg$6, source);
    }
}
