/* Stand-in for NineOldAndroids 2.4.0's AnimatorListenerAdapter (obfuscated as com.f.a.b_2): empty
 * bodies for the four obfuscated listener methods, so subclasses override only the events they
 * need. It does not extend the real AnimatorListenerAdapter, whose empty onAnimation* bodies would
 * hide the forwarding that com.f.a.a_2.a_3 does; it is still a real Animator.AnimatorListener. */
package com.f.a;

public abstract class b_2 implements a_2.a_3 {

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
