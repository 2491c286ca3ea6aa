/*
 * Wraps onSlideAnimationEnd on a ShutterTouchListener as a Runnable so it can be posted or
 * scheduled. Each run calls it once, and create is the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls onSlideAnimationEnd on its owner when it is run.
 */
final class FocusLockUnfreezeRunnable implements Runnable {
    private final ShutterTouchListener parent;

    private FocusLockUnfreezeRunnable(ShutterTouchListener owner) {
        this.parent = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FocusLockUnfreezeRunnable(owner);
    }

    @Override
    public void run() {
        parent.onSlideAnimationEnd();
    }
}
