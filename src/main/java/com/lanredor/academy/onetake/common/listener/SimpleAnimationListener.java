package com.lanredor.academy.onetake.common.listener;

import com.f.a.b_2;
import com.nineoldandroids.animation.Animator;

/**
 * Animator listener with empty bodies for every event. Besides the obfuscated callbacks of b_2
 * (a = end, b = start, c = cancel, d = repeat), the start is also reported to onStart with the
 * animator that fired, so it works with the plain NineOldAndroids animators too.
 */
public abstract class SimpleAnimationListener extends b_2 {

    public void onStart(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // super still hands the start on to b(..).
        super.onAnimationStart(animation);
        onStart(animation);
    }
}
