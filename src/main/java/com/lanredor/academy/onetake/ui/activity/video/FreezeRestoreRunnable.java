package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Deferred task that calls hideCaptureUi on its owner when it is run.
 */
final class FreezeRestoreRunnable implements Runnable {
    private final ShutterTouchListener arg$1;

    private FreezeRestoreRunnable(ShutterTouchListener owner) {
        this.arg$1 = owner;
    }

    public static Runnable create(ShutterTouchListener owner) {
        return new FreezeRestoreRunnable(owner);
    }

    @Override
    public void run() {
        arg$1.hideCaptureUi();
    }
}
