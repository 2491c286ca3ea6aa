package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onSlideAnimationEnd on its owner when it is run.
 */
final class FocusLockUnfreezeRunnable implements Runnable {
    private final ShutterTouchListener arg$1;

    private FocusLockUnfreezeRunnable(ShutterTouchListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FocusLockUnfreezeRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.onSlideAnimationEnd();
    }
}
