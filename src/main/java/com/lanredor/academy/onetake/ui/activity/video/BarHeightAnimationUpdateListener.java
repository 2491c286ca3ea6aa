/*
 * Passes each animator update to BarHeightAnimationCallback.applyAnimationFrame. The two bars'
 * params, their start heights and the height offset are all fixed when onStart creates this
 * listener. They are passed unchanged, together with the animator, on every tick.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

/**
 * Captures two LayoutParams with an int each, plus a float, all fixed at creation; each update
 * hands them to the owner with the source.
 */
final class BarHeightAnimationUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final BarHeightAnimationCallback parent;
    private final RelativeLayout.LayoutParams layoutParams1;
    private final int startHeight1;
    /**
     * Added to both target heights on every frame; it is zero unless the rotation was 0 or 180.
     */
    private final float offset;
    private final RelativeLayout.LayoutParams layoutParams2;
    private final int startHeight2;

    /**
     * ratio is stored as offset and passed where applyAnimationFrame expects the height offset;
     * firstValue and secondValue become the start heights.
     */
    private BarHeightAnimationUpdateListener(BarHeightAnimationCallback owner, RelativeLayout.LayoutParams firstParams, int firstValue, float ratio, RelativeLayout.LayoutParams secondParams, int secondValue) {
        this.parent = owner;
        this.layoutParams1 = firstParams;
        this.startHeight1 = firstValue;
        this.offset = ratio;
        this.layoutParams2 = secondParams;
        this.startHeight2 = secondValue;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(BarHeightAnimationCallback owner, RelativeLayout.LayoutParams firstParams, int firstValue, float ratio, RelativeLayout.LayoutParams secondParams, int secondValue) {
        return new BarHeightAnimationUpdateListener(owner, firstParams, firstValue, ratio, secondParams, secondValue);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        // Argument order must match applyAnimationFrame exactly; swapping the two LayoutParams or
        // the two ints would animate the wrong view.
        parent.applyAnimationFrame(layoutParams1, startHeight1, offset, layoutParams2, startHeight2, source);
    }
}
