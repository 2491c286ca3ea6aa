/* Stand-in for NineOldAndroids 2.4.0's ViewPropertyAnimator (obfuscated as com.f.c.a_2): a thin
 * wrapper over the real com.nineoldandroids.view.ViewPropertyAnimator of the view, which keeps all
 * the state; each obfuscated call hands on to the real one. */
package com.f.c;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public class a_2 {
    private final ViewPropertyAnimator animator;

    private a_2(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** animate: the view's property animator. */
    public static a_2 a(View view) {
        return new a_2(ViewPropertyAnimator.animate(view));
    }

    /** alpha. */
    public a_2 h(float value) {
        animator.alpha(value);
        return this;
    }

    /** translationX. */
    public a_2 a(float value) {
        animator.translationX(value);
        return this;
    }

    /** setDuration. */
    public a_2 a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setListener. */
    public a_2 a(com.f.a.a_2.a_3 listener) {
        animator.setListener(listener);
        return this;
    }

    /** start. */
    public void a() {
        animator.start();
    }
}
