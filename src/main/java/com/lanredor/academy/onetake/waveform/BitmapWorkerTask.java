/*
 * Decodes video frames with MediaMetadataRetriever on low-priority background tasks into one
 * static LruCache keyed by "path@timeUs". Each instance keeps its own ordered list of requested
 * frames and also records them in the static frameSources map. load adds a frame and starts a
 * decode pass unless paused. resume starts a new pass, and release drops the instance's frames
 * from both cache and map. The static methods work on every task's frames at once.
 */
package com.lanredor.academy.onetake.waveform;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.util.LruCache;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video frames decoded in the background, in a memory cache shared by every task and keyed by
 * path and time. clearCache frees the bitmaps but remembers where they came from, so
 * preloadWaveforms can decode them again.
 */
public class BitmapWorkerTask {

    private static final String TAG = BitmapWorkerTask.class.getSimpleName();

    /**
     * Sized in KB to an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> frameCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Path and time (µs) of every frame put in the cache, by cache key. The publish screen fills
     * it, one task per long video (load, pause, resume, release).
     */
    private static final Map<String, Frame> frameSources = new LinkedHashMap<String, Frame>();

    public static void clearCache() {
        // Unlike clearLocalCache, frameSources is kept, so preloadWaveforms can rebuild the cache
        // later.
        frameCache.evictAll();
    }

    /**
     * Frees the cached frames and forgets where they came from.
     */
    public static void clearLocalCache() {
        frameCache.evictAll();
        synchronized (frameSources) {
            frameSources.clear();
        }
    }

    /**
     * This task's frames, in the order they were asked for.
     */
    private final List<Frame> frames = new ArrayList<Frame>();
    private boolean paused;
    private boolean released;

    /**
     * Decodes in the background the frame of the video at path shown at timeMs, unless it is
     * cached already; while paused, the decoding waits for resume.
     */
    public void load(String path, long timeMs) {
        // Milliseconds become microseconds, as getFrameAtTime needs: load("/v.mp4", 1500) gives
        // key "/v.mp4@1500000".
        Frame frame = new Frame(path, timeMs * 1000L);
        synchronized (frameSources) {
            // Recorded even while paused, so a later preloadWaveforms can decode it.
            frameSources.put(frame.key(), frame);
        }
        synchronized (frames) {
            frames.add(frame);
        }
        // While paused the frame is only queued; resume's pass decodes it together with the
        // others.
        if (!paused) {
            decodeMissing();
        }
    }

    public void pause() {
        paused = true;
    }

    /**
     * Decodes the frames of this task that are not (or no longer) in the cache.
     */
    public void resume() {
        paused = false;
        // Each pass walks all of this task's frames and skips the cached ones, so frames evicted
        // since the last pass are decoded again.
        decodeMissing();
    }

    /**
     * Drops this task's frames from the cache; the task loads nothing afterwards.
     */
    public void release() {
        released = true;
        synchronized (frames) {
            for (Frame frame : frames) {
                // Removed from both the cache and the source map, so preloadWaveforms will not
                // decode it again.
                frameCache.remove(frame.key());
                synchronized (frameSources) {
                    frameSources.remove(frame.key());
                }
            }
            frames.clear();
        }
    }

    private void decodeMissing() {
        final List<Frame> sources;
        synchronized (frames) {
            // A copy taken under the lock lets the background loop iterate without the lock while
            // load or release change the list.
            sources = new ArrayList<Frame>(frames);
        }
        TaskExecutor.execute(new PriorityTask(1) {
            @Override
            public void run() {
                for (Frame source : sources) {
                    // Checked before each frame, so pause or release stops a pass between frames;
                    // a decode already running still finishes.
                    if (paused || released) {
                        return;
                    }
                    if (frameCache.get(source.key()) == null) {
                        Bitmap frame = decodeFrame(source.path, source.timeUs);
                        // released is checked again after the slow decode, so a release that
                        // happens during decoding leaves no frame of this task in the cache.
                        if (frame != null && !released) {
                            frameCache.put(source.key(), frame);
                        }
                    }
                }
            }
        });
    }

    /**
     * Decodes again, on a low-priority background task, the remembered frames that are no longer
     * in the cache.
     */
    public static void preloadWaveforms() {
        final List<Frame> sources;
        synchronized (frameSources) {
            // With nothing recorded, no background task is queued.
            if (frameSources.isEmpty()) {
                return;
            }
            sources = new ArrayList<Frame>(frameSources.values());
        }
        TaskExecutor.execute(new PriorityTask(1) {
            @Override
            public void run() {
                for (Frame source : sources) {
                    if (frameCache.get(source.key()) == null) {
                        Bitmap frame = decodeFrame(source.path, source.timeUs);
                        if (frame != null) {
                            frameCache.put(source.key(), frame);
                        }
                    }
                }
            }
        });
    }

    private static Bitmap decodeFrame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // OPTION_CLOSEST_SYNC takes the nearest sync frame, which may lie away from timeUs;
            // the result can be null, and callers then cache nothing.
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // A missing or unreadable file: the frame is skipped.
            AppLogger.warn(TAG, "decodeFrame " + path + ": " + e);
            return null;
        } finally {
            try {
                // Always released, whether decoding succeeded or failed; an exception from release
                // is swallowed so it cannot replace the returned frame or null.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static class Frame {
        final String path;
        final long timeUs;

        Frame(String path, long timeUs) {
            this.path = path;
            this.timeUs = timeUs;
        }

        String key() {
            // The same path and time always give the same key, so repeated loads of one frame
            // share one cache entry.
            return path + "@" + timeUs;
        }
    }
}
