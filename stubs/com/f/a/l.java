/* Stand-in for NineOldAndroids 2.4.0's ValueAnimator (obfuscated as com.f.a.l): a subclass of the
 * real com.nineoldandroids.animation.ValueAnimator that adds the obfuscated names and hands each one
 * on to the real method. */
package com.f.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

public class l extends ValueAnimator implements a_2 {

    /**
     * AnimatorUpdateListener under its obfuscated name. It has one abstract method, so callers can
     * pass lambdas; NineOldAndroids calls onAnimationUpdate with the animator that ticked, which is
     * the l the listener was added to.
     */
    public interface b_2 extends ValueAnimator.AnimatorUpdateListener {
        void a(l animation);

        @Override
        default void onAnimationUpdate(ValueAnimator animation) {
            a((l) animation);
        }
    }

    /** ofFloat: an animator between the given values. */
    public static l b(float... values) {
        l animator = new l();
        animator.setFloatValues(values);
        return animator;
    }

    /** clearAllAnimations. */
    public static void l() {
        clearAllAnimations();
    }

    /** setInterpolator. */
    public void a(Interpolator interpolator) {
        setInterpolator(interpolator);
    }

    /** setDuration. */
    public l b(long duration) {
        setDuration(duration);
        return this;
    }

    /** start. */
    public void a() {
        start();
    }

    /** getAnimatedValue. */
    public Object i() {
        return getAnimatedValue();
    }

    /** addUpdateListener. */
    public void a(b_2 listener) {
        addUpdateListener(listener);
    }

    /** addListener. */
    public void a(a_2.a_3 listener) {
        addListener(listener);
    }

    /** removeAllUpdateListeners. */
    public void j() {
        removeAllUpdateListeners();
    }

    /** cancel. */
    public void c() {
        cancel();
    }
}
