/*
 * Runs a shared pool of low-priority worker threads that decode queued video requests into
 * VideoFrames. Each worker takes a LoadRequest from the deque, purges finished requests from
 * pending, and skips empty or cancelled ones. It decodes the rest with loadVideo, then stores the
 * result under the request's lock and wakes waiters before logging timings. Requests are
 * reference-counted: stopWork drops a reference and pushes an empty request so that some worker
 * runs removeFinished, which releases the frames of requests that are ready and no longer
 * referenced.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.media.MediaFormat;
import android.util.Log;

import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.FrameExtractor;
import com.lanredor.academy.onetake.VideoTools.FrameExtractorFactory;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.DebugLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class VideoViewLoader {

    public interface LoadListener {
        void onLoaded(LoadRequest me);

        void onFirstFrame(LoadRequest me);
    }

    private static final String TAG = "VideoViewLoader";

    private static VideoViewLoader instance;

    private final int threadCount;
    private long startNanos;

    private final ArrayList<LoadRequest> pending = new ArrayList<>();
    private LinkedBlockingDeque<LoadRequest> queue;

    /**
     * use getInstance()
     */

    private VideoViewLoader() {
        // Two processors are left free and the pool is capped at six: 8 processors give 6 threads,
        // 4 give 2, and 2 or fewer still give 1.
        threadCount = Math.max(1, Math.min(6, Runtime.getRuntime().availableProcessors() - 2));
        startNanos = System.nanoTime();
        queue = new LinkedBlockingDeque<LoadRequest>();
        for (int th=0; th<threadCount; ++th) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        processQueue();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setName("VideoViewLoader"+th);
            thread.start();
        }
    }

    /**
     * Synchronized so concurrent first calls build only one loader and one set of threads.
     */
    public static synchronized VideoViewLoader getInstance() {
        if (instance == null) {
            instance = new VideoViewLoader();
        }
        return instance;
    }

    private void processQueue() throws InterruptedException {
        // One session per worker thread, passed to every loadVideo call on that thread and
        // released when the loop exits.
        DecoderSession glDebug = DecoderSession.create("videoviewloader");
        try {
            String threadName = Thread.currentThread().getName();
            while (true) {
                Log.d(TAG, String.format("%s: start take first", threadName));
                // Blocks until a request arrives; an interrupt here leaves the loop through the
                // finally block and ends the thread.
                LoadRequest item = queue.takeFirst();
                removeFinished();
                // Purging runs before this check, so the empty requests from stopWork still
                // trigger cleanup before being skipped.
                if (item == null || item.path == null) continue;
                Log.d(TAG, String.format("%s: end take first, got %s", threadName, item.path));

                synchronized (item) {
                    // A request cancelled before decoding is only marked ready, which lets
                    // removeFinished drop it later.
                    if (item.cancelled) {
                        item.ready = true;
                        onTaskDone();
                        continue;
                    }
                }
                // Decoding runs outside the request lock, so other threads can call decRef while
                // it runs.
                VideoFrames frame = loadVideo(glDebug, item);

                // ready and frame are set together under the lock before notifyAll, so a waiter
                // that sees ready also sees the frame, which is null if loading failed.
                synchronized (item) {
                    item.ready = true;
                    item.frame = frame;
                    item.notifyAll();
                }

                // log stats
                long readyNanos = item.queuedNanos;
                long endNanos = System.nanoTime();
                if (item.releasedNanos == 0) item.releasedNanos = readyNanos;
                if (item.firstDisplayNanos == 0) item.firstDisplayNanos = readyNanos;

                onTaskDone();

                // Measured from queuing to the end of decoding, so time spent waiting in the deque
                // is included.
                long decodeMs = (endNanos - readyNanos)/1000000;

                Log.d(TAG, String.format("stats/%s path:%s tQueued:%d tDecoder:%d tFirstFrame:%d tDisplay:%d tlastFrame:%d, tCancel:%b,%d->%d, total:%d",
                        threadName,
                        item.path,
                        (item.queuedNanos - readyNanos)/1000000,
                        (item.decoderNanos - readyNanos)/1000000,
                        (item.firstFrameNanos - readyNanos)/1000000,
                        (item.displayNanos - readyNanos)/1000000,
                        (item.lastFrameNanos - readyNanos)/1000000,
                        item.cancelled,
                        (item.releasedNanos - readyNanos)/1000000,
                        (item.firstDisplayNanos - readyNanos)/1000000,
                        decodeMs));

                Log.d(TAG, String.format("timing/%s path:%s tQueued:%d tDecoder:%d tFirstFrame:%d tDisplay:%d tlastFrame:%d, tCancel:%b,%d->%d, end:%d total:%d",
                        threadName,
                        item.path,
                        (item.queuedNanos - startNanos)/1000000,
                        (item.decoderNanos - startNanos)/1000000,
                        (item.firstFrameNanos - startNanos)/1000000,
                        (item.displayNanos - startNanos)/1000000,
                        (item.lastFrameNanos - startNanos)/1000000,
                        item.cancelled,
                        (item.releasedNanos - startNanos)/1000000,
                        (item.firstDisplayNanos - startNanos)/1000000,
                        (endNanos - startNanos)/1000000,
                        decodeMs));
            }
        } finally {
            glDebug.release();
        }
    }

    public void onTaskDone() {}

    public void removeFinished() {
        // Locks pending first, then each request, and removes through the iterator so that the
        // list can change during the loop.
        synchronized (pending) {
            final Iterator<LoadRequest> li = pending.iterator();
            for (;li.hasNext();) {
                final LoadRequest o = li.next();
                synchronized (o) {
                    // refCount at or below 0 with ready true means no holder remains and the
                    // worker has finished with it, so the frame is released and the entry dropped.
                    if (o.refCount <= 0 && o.ready) {
                        o.releaseFrame();
                        li.remove();
                    }
                }
            }
        }
    }

    public void stopWork(LoadRequest me) {
        synchronized (me) {
            // decRef runs inside this block, so the logged count is what remains after this
            // release; a release beyond zero throws.
            Log.d(TAG, String.format("stop work(refs=%d) %s", me.decRef(), me.label));
        }
        onTaskDone();
        // an empty request wakes a worker so that it purges finished requests
        queue.add(new LoadRequest());
    }

    /**
     * refCount starts at 1; when it reaches 0 the request is marked cancelled and releasedNanos is
     * stamped.
     */
    public static final class LoadRequest {
        String label;

        String path;

        int width;
        int height;

        boolean ready;
        boolean cancelled;

        VideoFrames frame;

        ArrayList<LoadListener> listeners = new ArrayList<LoadListener>();

        int refCount = 1;
        private synchronized int decRef() {
            --refCount;
            if (refCount == 0) {
                releasedNanos = System.nanoTime();
                cancelled = true;
            }
            if (refCount < 0) throw new RuntimeException("released too often");
            return refCount;
        }
        /**
         * Clears frame after release and stop, so a second call does nothing.
         */
        synchronized void releaseFrame() {
            if (frame != null) {
                frame.release();
                frame.stop();
                frame = null;
            }
        }
        long queuedNanos;
        long decoderNanos;
        long firstFrameNanos;
        long displayNanos;
        long lastFrameNanos;
        long releasedNanos;
        long firstDisplayNanos;
    }

    /**
     * Returns null when the format can't be read or any exception is thrown, and otherwise
     * whatever extractFrames returns.
     */
    private static VideoFrames loadVideo(DecoderSession glDebug, final LoadRequest request) {
        VideoFrames frame = null;
        try {
            String path = request.path;
            final int targetWidth = request.width;
            final int targetHeight = request.height;

            final long decodeStartNanos = System.nanoTime();
            request.decoderNanos = decodeStartNanos;

            FrameExtractor decoder = FrameExtractorFactory.create();
            MediaFormat videoFormat = null;
            try {
                videoFormat = MediaUtils.getVideoFormat(path);
            } catch (IOException e) {
                DebugLogger.logException(TAG, e);
                e.printStackTrace();
            }
            if (videoFormat == null) {
                return null;
            }
            int w = videoFormat.getInteger("width");
            int h = videoFormat.getInteger("height");
            // Kept when the format lacks frame-rate, since getInteger then throws
            // NullPointerException, which is caught below.
            int fps = 10;
            try {
                fps = videoFormat.getInteger("frame-rate");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            long v = videoFormat.getLong("durationUs");
            float duration = v * 1f / 1000000f;
            // Odd sizes round up to even, then a frame wider than request.width is scaled down to
            // it with the same aspect and rounded down to even: 1921x1081 at width 640 becomes
            // 1922x1082, then h = 1082 / 3.003 ≈ 360, giving 640x360.
            h = h + (h%2);  // make even
            w = w + (w%2);  // make even
            if (w > targetWidth) {
                h = (int) ((double) h / ((double) w * 1.0 / targetWidth));
                w = targetWidth;
                h = h - (h%2); // make even
                w = w - (w%2); // make even
            }

            // Runs for every frame handed over: it replaces request.frame, updates lastFrameNanos,
            // sets firstFrameNanos only once, and calls onFirstFrame on each listener every time,
            // outside the request lock.
            decoder.setConsumer(new FrameExtractor.FrameConsumer() {
                @Override
                public void onFrame(VideoFrames frameRequest) {
                    frameRequest = request.frame = frameRequest;
                    request.lastFrameNanos = System.nanoTime();
                    if (request.firstFrameNanos == 0) request.firstFrameNanos = request.lastFrameNanos;
                    for (LoadListener listener : request.listeners) {
                        listener.onFirstFrame(request);
                    }
                }
            });

            long readyNanos = System.nanoTime();
            frame = decoder.extractFrames(glDebug, path, w, h, fps, 0, duration);
            long endNanos = System.nanoTime();

            long readyMs = (readyNanos - decodeStartNanos)/1000000;
            long decodeMs = (endNanos - decodeStartNanos)/1000000;
            if (frame != null) {
                Log.d(TAG, String.format("loaded: file:%s: FPS:%d duration:%f finalWidth:%d finalHeight:%d readyTime:%d decodeTime:%d frameBuffer:%d",
                        path, fps, duration, w, h, readyMs, decodeMs, frame.getFrameCount()));
                for (LoadListener listener : request.listeners) {
                    listener.onLoaded(request);
                }
            }
        } catch (Exception e) {
            AppLogger.info(TAG, (Object) "Exception");
            e.printStackTrace();
            // Exceptions from cancelled requests are only printed, not sent to DebugLogger.
            if (!request.cancelled) {
                DebugLogger.logException(TAG, e);
            }
            return null;
        }
        return frame;
    }
}
