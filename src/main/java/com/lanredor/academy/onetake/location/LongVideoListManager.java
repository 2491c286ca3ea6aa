/*
 * Provides the edit screen with clip lengths and square timeline frames. readDuration fills in a
 * clip's total length and playing length, from its file for a video or from fixed values for a
 * still. Frames go through the FrameLoader. loadVideoImage first tags the ImageView with the
 * frame's key. The FrameLoader then answers from its memory cache at once, or decodes on a
 * background task and delivers on the main thread. The frame is shown only if the view still
 * carries that key. clear empties the frame cache, and sound is handed to the shared
 * WaveformCache.
 */
package com.lanredor.academy.onetake.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.waveform.WaveformCache;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

/**
 * The edit screen's clips: their lengths, the frames the timeline shows of them (read from the
 * clip's file in the background) and, through the waveform cache, their sound.
 */
public class LongVideoListManager {

    private static final String TAG = LongVideoListManager.class.getSimpleName();

    /** Longest a still may be shown, and how long it is shown when added. */
    public static final long PICTURE_MAX_MS = 10000L;
    public static final long PICTURE_DEFAULT_MS = 3000L;

    /**
     * Gets a frame on the main thread; null when the file could not be read.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * One loader per manager, so frames cached by one manager are not seen by another, and clear
     * drops only this one's.
     */
    private final FrameLoader loader = new FrameLoader();

    public FrameLoader getLoader() {
        return loader;
    }

    public WaveformCache getAudioLoader() {
        return WaveformCache.getInstance();
    }

    /**
     * Shows in imageView the clip's frame at timeUs. The view remembers which frame it waits for,
     * so a frame arriving after the view was given to another clip is not shown.
     */
    public void loadVideoImage(final ImageView imageView, LongVideosModel model, long timeUs, final LoadCallback callback) {
        // The view's tag always uses path and time, even when the loader keys a clip with
        // mediaData by the bitmap instead.
        final String key = FrameLoader.key(model.mediaPath, timeUs);
        // Set before loading because a cached frame is delivered synchronously inside
        // loadLongVideo; setting it afterwards would make that answer fail the check below.
        imageView.setTag(R.id.video_edit_frame_key, key);
        loader.loadLongVideo(model.mediaPath, model.mediaData, timeUs, new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (key.equals(imageView.getTag(R.id.video_edit_frame_key))) {
                    imageView.setImageBitmap(bitmap);
                }
                // The callback gets the frame even when the view has moved on to another clip, and
                // gets null when decoding failed.
                if (callback != null) {
                    callback.onLoaded(bitmap);
                }
            }
        });
    }

    /**
     * Fills in a clip's file length and, if not set yet, how long it plays: a video to its end,
     * a still PICTURE_DEFAULT_MS.
     */
    public static void readDuration(LongVideosModel model) {
        // Only an unset (zero or negative) total is filled; a known total is left alone.
        if (model.getTotalDuration() <= 0) {
            // A clip with type 2 or in-memory mediaData is handled as a still and its file is
            // never opened here.
            if (model.type == 2 || model.mediaData != null) {
                model.setTotalDuration(PICTURE_MAX_MS);
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.mediaPath);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Milliseconds as the metadata gives them; a missing entry gives 0. If reading
                    // throws, the total stays as it was and the playing length below is worked out
                    // from that.
                    model.setTotalDuration(duration == null ? 0 : Long.parseLong(duration));
                } catch (RuntimeException e) {
                    AppLogger.warn(TAG, "readDuration " + model.mediaPath + ": " + e);
                } finally {
                    // Released in every case; an error from releasing is dropped so it cannot
                    // replace the result.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (model.getDurationMs() <= 0) {
            // Example: a video of 8500 ms starting at 2000 plays 6500 ms; a still with total 10000
            // starting at 0 plays min(3000, 10000) = 3000.
            long rest = model.getTotalDuration() - model.getStartMs();
            model.setDurationMs(model.type == 2 || model.mediaData != null ? Math.min(PICTURE_DEFAULT_MS, rest) : rest);
        }
    }

    public void clear() {
        loader.clear();
    }

    /**
     * Frames of clips, made square at the timeline's cell size, kept in a memory cache.
     */
    public static class FrameLoader {

        /**
         * The budget is a sixteenth of the heap limit in KB, and sizeOf counts in KB too; with a
         * 256 MB limit about 16384 KB of frames fit before the least recently used are evicted.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 16)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        static String key(String path, long timeUs) {
            // For example "/clip.mp4@1000000" for one second in, since timeUs is in microseconds.
            return path + "@" + timeUs;
        }

        /**
         * The frame of the video at path nearest before timeUs; a picture (the given one, or the
         * file when it is a picture) at any time.
         */
        public void loadLongVideo(final String path, final Bitmap data, final long timeUs, final LoadCallback callback) {
            // A given bitmap is keyed by its hashCode alone, so every time asked of it shares one
            // cached frame.
            final String key = data != null ? "data" + data.hashCode() : key(path, timeUs);
            Bitmap cached = cache.get(key);
            // A hit is delivered at once on the calling thread, without posting.
            if (cached != null) {
                callback.onLoaded(cached);
                return;
            }
            TaskExecutor.execute(new PriorityTask(5) {
                @Override
                public void run() {
                    // Decoding runs off the main thread; the cache is written and the callback run
                    // only after posting back to the main thread.
                    final Bitmap frame = decode(path, data, timeUs);
                    OneTakeApp.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // A failed decode is not cached, so the next request for the key tries
                            // again.
                            if (frame != null) {
                                cache.put(key, frame);
                            }
                            callback.onLoaded(frame);
                        }
                    });
                }
            });
        }

        void clear() {
            cache.evictAll();
        }

        private static Bitmap decode(String path, Bitmap data, long timeUs) {
            int size = VideoEditModuleView.SECOND_WIDTH;
            Bitmap source = data;
            if (source == null && path != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size; a file that is not a picture gives no size
                // and falls through to reading a video frame.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    options.inJustDecodeBounds = false;
                    // Subsamples by how many cells fit in the shorter side: a 4000x3000 picture
                    // for a cell 150 wide gives 3000/150 = 20, which BitmapFactory takes down to
                    // the power of two 16; a picture smaller than the cell gives 0, raised to 1.
                    options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
                    source = BitmapFactory.decodeFile(path, options);
                } else {
                    source = readFrame(path, timeUs);
                }
            }
            if (source == null) {
                return null;
            }
            // Center-cropped and scaled to a size by size square, whatever the source's shape.
            return ThumbnailUtils.extractThumbnail(source, size, size);
        }

        private static Bitmap readFrame(String path, long timeUs) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // OPTION_CLOSEST_SYNC returns the key frame nearest timeUs, which may lie before
                // or after it.
                return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                AppLogger.warn(TAG, "readFrame " + path + ": " + e);
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
