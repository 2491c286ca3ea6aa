/*
 * Decodes a clip's video track between two times and keeps one frame per sampling interval.
 * MediaExtractor feeds samples through MediaUtils.queueSample into a MediaCodec decoder whose
 * output surface is backed by a FrameData texture. The texture's frame-available callback wakes
 * awaitFrame, and each chosen frame is drawn at the requested size and added to a VideoFrames
 * store. The session's surface must stay current on the calling thread throughout, since the
 * texture is latched and drawn there. All GL, codec and extractor objects are made and released
 * within one extractFrames call; only the consumer and the frame-available flag live on the
 * instance.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.lanredor.academy.nomo.VideoTools.FrameRenderer;

import java.io.IOException;

/**
 * Turns a saved clip (a draft's video) back into frames: the video track is decoded with
 * MediaCodec onto a texture and, at each sampling time, drawn upright into an offscreen surface
 * of the session and read into a VideoFrames store.
 */
public class FrameExtractor {
    private static final String TAG = "FrameExtractor";
    /**
     * Wait in microseconds (10 ms) for a free decoder input buffer or a decoded output buffer, on
     * each pass of the loop.
     */
    private static final long TIMEOUT_US = 10000L;
    /**
     * Longest wait for the decoder to hand a frame to the texture.
     */
    private static final long FRAME_WAIT_MS = 2500L;

    /**
     * Guards frameAvailable, which the texture's callback sets and awaitFrame clears. The flag
     * belongs to the instance, so two extractions on one extractor must not overlap.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;
    /**
     * Called on the extracting thread after every frame taken; it stays set across calls until
     * replaced.
     */
    private FrameConsumer consumer;

    /**
     * Hears of each frame taken, with the store it was added to.
     */
    public interface FrameConsumer {
        void onFrame(VideoFrames frames);
    }

    public void setConsumer(FrameConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * The frames of path from startSeconds to endSeconds, fps of them per second (each the first
     * decoded frame at or after its sampling time), at width x height. The session is made
     * current on the calling thread on an offscreen surface of that size. Null when the file has
     * no video track.
     */
    public VideoFrames extractFrames(DecoderSession session, String path, int width, int height, int fps,
                                     double startSeconds, float endSeconds) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        FrameData texture = null;
        Surface decoderSurface = null;
        EGLSurface eglSurface = null;
        FrameRenderer renderer = null;
        jp.co.cyberagent.android.gpuimage.e filter = null;
        try {
            extractor.setDataSource(path);
            int track = MediaUtils.findTrack(extractor, "video/");
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            long startUs = (long) (startSeconds * 1000000L);
            long endUs = (long) (endSeconds * 1000000.0);
            // An fps of 0 or less is taken as 1; at 30 fps the interval is 1000000 / 30 = 33333
            // µs.
            long intervalUs = 1000000L / Math.max(1, fps);
            // Room for one frame per sampling time, both ends included: 0 to 2 s at 33333 µs gives
            // 2000000 / 33333 + 1 = 61.
            int maxFrames = (int) ((endUs - startUs) / intervalUs) + 1;

            eglSurface = session.createSurface(width, height);
            // Made current before the texture, renderer and filter are built, and kept current,
            // because updateTexImage and the draw must run on the thread that holds the context.
            session.makeCurrent(eglSurface);
            texture = new FrameData(width, height, new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // Runs on whatever thread SurfaceTexture delivers its callback on, hence the
                    // lock and notifyAll.
                    synchronized (frameLock) {
                        frameAvailable = true;
                        frameLock.notifyAll();
                    }
                }
            });
            decoderSurface = new Surface(texture.getSurfaceTexture());
            renderer = new FrameRenderer();
            filter = new jp.co.cyberagent.android.gpuimage.j();
            filter.j();
            filter.a(width, height);
            float[] upright = new float[16];
            Matrix.setIdentityM(upright, 0);

            VideoFrames frames = new VideoFrames();
            frames.setup(maxFrames, width, height);
            frames.displayWidth = width;
            frames.displayHeight = height;
            frames.fps = fps;

            if (startUs > 0) {
                // Decoding starts at the key frame at or before startUs; frames decoded before
                // startUs fail the time test below and are dropped.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // Output goes to the texture's Surface, so decoded buffers are never read on the CPU;
            // releasing a buffer with render set to true is what pushes it to the texture.
            decoder.configure(format, decoderSurface, null, 0);
            decoder.start();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long nextSampleUs = startUs;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // Once the end of stream is queued, no more input is read; output is drained
                    // until the end-of-stream flag comes out.
                    inputDone = MediaUtils.queueSample(decoder, extractor, endUs, TIMEOUT_US);
                }
                int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex < 0) {
                    // Negative results (no buffer yet, format or buffer changes) carry no frame;
                    // with surface output the loop only tries again.
                    continue;
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
                // A frame is kept only if it has data, is not earlier than the next sampling time,
                // does not pass endUs, and the store still has room.
                boolean take = info.size > 0 && info.presentationTimeUs >= nextSampleUs
                        && info.presentationTimeUs <= endUs && frames.getFrameCount() < maxFrames;
                // Every output buffer must be released or the decoder stalls; true renders it to
                // the texture, false drops it.
                decoder.releaseOutputBuffer(outputIndex, take);
                // If the frame never reaches the texture within FRAME_WAIT_MS, it is neither drawn
                // nor stored and nextSampleUs stays put, so a later frame can take its place.
                if (take && awaitFrame()) {
                    SurfaceTexture surfaceTexture = texture.getSurfaceTexture();
                    // Latches the newest decoded image into the texture; the session's context
                    // must be current here.
                    surfaceTexture.updateTexImage();
                    renderer.draw(true, 0, 0, 0, width, height, 0, 0, width, height, filter,
                            texture.getTextureId(), width, height, width, height, width, height, upright);
                    frames.addFrame(info.presentationTimeUs);
                    if (consumer != null) {
                        consumer.onFrame(frames);
                    }
                    // a frame late for several sampling times stands for all of them once
                    while (nextSampleUs <= info.presentationTimeUs) {
                        // At 33333 µs, with nextSampleUs 66666 and a frame at 120000, this steps
                        // to 99999 and then 133332.
                        nextSampleUs += intervalUs;
                    }
                }
                // Stops as soon as a frame passes endUs or the store is full, without decoding the
                // rest of the file; the stop in finally discards what the decoder still holds.
                if (info.presentationTimeUs > endUs || frames.getFrameCount() >= maxFrames) {
                    outputDone = true;
                }
            }
            Log.d(TAG, "extracted " + frames.getFrameCount() + " frames of " + path);
            return frames;
        } finally {
            // The decoder is released first, because it renders into decoderSurface and the
            // texture released below.
            if (decoder != null) {
                try {
                    // stop throws IllegalStateException when start never ran, for example after
                    // configure failed; release must run anyway.
                    decoder.stop();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "decoder not started: " + e.getMessage());
                }
                decoder.release();
            }
            if (filter != null) {
                filter.k();
            }
            if (renderer != null) {
                renderer.release();
            }
            if (decoderSurface != null) {
                decoderSurface.release();
            }
            if (texture != null) {
                texture.release();
            }
            if (eglSurface != null) {
                session.releaseSurface(eglSurface);
            }
            extractor.release();
        }
    }

    /**
     * Waits until the decoder's frame reached the texture; false when it never came.
     */
    private boolean awaitFrame() {
        synchronized (frameLock) {
            // The deadline is fixed once, so spurious or early wake-ups don't lengthen the total
            // wait.
            long deadline = System.currentTimeMillis() + FRAME_WAIT_MS;
            while (!frameAvailable) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    Log.w(TAG, "no frame from the decoder");
                    return false;
                }
                try {
                    frameLock.wait(wait);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller; the frame is treated as missing.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            // Cleared so that the next wait needs a new callback.
            frameAvailable = false;
            return true;
        }
    }
}
