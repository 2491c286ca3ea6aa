package com.lanredor.academy.nomo.listener;

/**
 * Hands the start and end events on to onAnimStart and onAnimEnd and gives the other listener
 * methods an empty body, so subclasses override only the events they need.
 */
public abstract class ListenerAdapter implements com.nineoldandroids.animation.Animator.AnimatorListener {
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator source) {
        onAnimStart(source);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator source) {
        onAnimEnd(source);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator source) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator source) {

    }

    public void onAnimStart(com.nineoldandroids.animation.Animator source) {
    }

    public void onAnimEnd(com.nineoldandroids.animation.Animator source) {
    }
}
