/* Stand-in for NineOldAndroids 2.4.0's Animator (obfuscated as com.f.a.a_2) and its AnimatorListener
 * (com.f.a.a_2.a_3). The real com.nineoldandroids:library:2.4.0 does the work: com.f.a.l is a
 * subclass of its ValueAnimator that also carries this type, and a_3 is a sub-interface of its
 * Animator.AnimatorListener, so one listener object can be handed to the obfuscated animators
 * (com.f.a.l, com.f.c.a_2) and to the real ones (ValueAnimator.addListener,
 * ViewPropertyAnimator.setListener) alike. */
package com.f.a;

import com.nineoldandroids.animation.Animator;

public interface a_2 {

    /**
     * AnimatorListener under its obfuscated names: a = end, b = start, c = cancel, d = repeat
     * (the order the callers' side effects show). NineOldAndroids calls the onAnimation* methods;
     * each one hands on to its letter. The animator passed on is the com.f.a.l that fired, or null
     * when the event comes from an animator that is not one (a plain NineOldAndroids animator, or
     * ViewPropertyAnimator, which itself reports null).
     */
    interface a_3 extends Animator.AnimatorListener {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);

        @Override
        default void onAnimationStart(Animator animation) {
            b(animation instanceof a_2 ? (a_2) animation : null);
        }

        @Override
        default void onAnimationEnd(Animator animation) {
            a(animation instanceof a_2 ? (a_2) animation : null);
        }

        @Override
        default void onAnimationCancel(Animator animation) {
            c(animation instanceof a_2 ? (a_2) animation : null);
        }

        @Override
        default void onAnimationRepeat(Animator animation) {
            d(animation instanceof a_2 ? (a_2) animation : null);
        }
    }
}
