/*
 * Wraps lockFocus on a ShutterTouchListener as a Runnable so it can be posted or delayed. The
 * private constructor leaves create as the only entry.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls lockFocus on its owner when it is run.
 */
final class FocusLockRunnable implements Runnable {
    private final ShutterTouchListener parent;

    private FocusLockRunnable(ShutterTouchListener owner) {
        this.parent = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FocusLockRunnable(owner);
    }

    @Override
    public void run() {
        parent.lockFocus();
    }
}
