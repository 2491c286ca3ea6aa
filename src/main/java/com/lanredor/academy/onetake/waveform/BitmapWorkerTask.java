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
     * Path and time (µs) of every frame put in the cache, by cache key. The loading of single
     * frames (load, pause, resume, release) comes with the publish screen, which fills it.
     */
    private static final Map<String, Frame> frameSources = new LinkedHashMap<String, Frame>();

    public static void clearCache() {
        frameCache.evictAll();
    }

    /**
     * Decodes again, on a low-priority background task, the remembered frames that are no longer
     * in the cache.
     */
    public static void preloadWaveforms() {
        final List<Frame> sources;
        synchronized (frameSources) {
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
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // A missing or unreadable file: the frame is skipped.
            AppLogger.warn(TAG, "decodeFrame " + path + ": " + e);
            return null;
        } finally {
            try {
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
            return path + "@" + timeUs;
        }
    }
}
