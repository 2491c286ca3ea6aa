package com.lanredor.academy.nomo.listener;

/**
 * Hands the start and end events on to onAnimStart and onAnimEnd and gives the other listener
 * methods an empty body, so subclasses override only the events they need.
 */
public abstract class ListenerAdapter implements com.f.a.a_2.a_3 {
    @Override
    public void b(com.f.a.a_2 source) {
        onAnimStart(source);
    }

    @Override
    public void a(com.f.a.a_2 source) {
        onAnimEnd(source);
    }

    @Override
    public void c(com.f.a.a_2 source) {

    }

    @Override
    public void d(com.f.a.a_2 source) {

    }

    public void onAnimStart(com.f.a.a_2 source) {
    }

    public void onAnimEnd(com.f.a.a_2 source) {
    }
}
