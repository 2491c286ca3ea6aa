/*
 * translateTo drives a view's x and y translation through one chained animator call. translate and
 * translateView only forward to it, so any change made there changes all three.
 */
package com.lanredor.academy.nomo.common.util;

import android.view.View;

import com.lanredor.academy.nomo.listener.ListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Slides a view to a translation with NineOldAndroids' view animator. The listener is that
 * animator's listener, so a ListenerAdapter subclass may override either onAnimationEnd or
 * onAnimEnd; the animator it reports is null. A null listener clears the one set by an earlier
 * slide of the same view.
 */
public class AnimUtil {

    /**
     * Moves the view to translationX x and translationY y over duration ms; 0 jumps there on the
     * next frame.
     */
    public static void translateTo(View view, float x, float y, int duration, ListenerAdapter listener) {
        // The view property animator starts on its own on the next frame, so no start call is
        // needed. Both axes share the one duration and the one listener.
        ViewPropertyAnimator.animate(view)
                .translationX(x)
                .translationY(y)
                .setDuration(duration)
                .setListener(listener);
    }

    /**
     * Same as translateTo.
     */
    public static void translate(View view, float x, float y, int duration, ListenerAdapter listener) {
        translateTo(view, x, y, duration, listener);
    }

    public static void translateView(View view, float x, float y, int duration, ListenerAdapter listener) {
        translateTo(view, x, y, duration, listener);
    }
}
