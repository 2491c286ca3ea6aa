/*
 * Wraps hideCaptureUi on a ShutterTouchListener as a Runnable so it can be posted or delayed.
 * create is the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls hideCaptureUi on its owner when it is run.
 */
final class FreezeRestoreRunnable implements Runnable {
    private final ShutterTouchListener parent;

    private FreezeRestoreRunnable(ShutterTouchListener owner) {
        this.parent = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FreezeRestoreRunnable(owner);
    }

    @Override
    public void run() {
        parent.hideCaptureUi();
    }
}
