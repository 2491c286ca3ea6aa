/*
 * Wraps a FrameSource.FrameCallback as a Runnable whose run() calls onReady(), so the callback can
 * be posted wherever a Runnable is taken.
 */
package com.lanredor.academy.nomo.VideoTools;

final class CallbackRunnable implements Runnable {
    private final FrameSource.FrameCallback callback;

    public static Runnable create(FrameSource.FrameCallback callback) {
        return new CallbackRunnable(callback);
    }

    private CallbackRunnable(FrameSource.FrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onReady();
    }
}
