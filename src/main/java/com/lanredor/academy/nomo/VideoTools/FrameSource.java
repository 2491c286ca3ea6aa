/*
 * One lazily started HandlerThread runs tracked tasks in the order they were posted. Each task is
 * timed with elapsedRealtime and logged under FrameSource. track is synchronized, so concurrent
 * callers share one thread, and if that thread has stopped the next track starts a fresh one.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

/**
 * A worker thread for the heavy steps after a shot (encoding the picture through the filters):
 * tasks run one after another, off the render loop and the UI thread, each with its own GL
 * context if it needs one. Each task's name and time show in the log.
 */
public class FrameSource {
    private static final String TAG = "FrameSource";

    /**
     * Told when a frame is ready.
     */
    public interface FrameCallback {
        void onReady();
    }

    private HandlerThread thread;
    private Handler handler;

    /**
     * Queues the task behind the earlier ones.
     */
    public synchronized void track(final String name, final Runnable task) {
        // A thread that has died or quit is replaced, together with the handler on its looper,
        // before the task is posted.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                task.run();
                Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
            }
        });
    }
}
