package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls lockFocus on its owner when it is run.
 */
final class FocusLockRunnable implements Runnable {
    private final ShutterTouchListener arg$1;

    private FocusLockRunnable(ShutterTouchListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FocusLockRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.lockFocus();
    }
}
