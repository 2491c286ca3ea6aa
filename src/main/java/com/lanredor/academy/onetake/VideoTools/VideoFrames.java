package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.lanredor.academy.nomo.VideoTools.FrameRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The frames of one GIF or video clip, held in memory as RGBA pixel buffers of width x height.
 * Rows are stored bottom row first, the order glReadPixels gives, and bitmaps are flipped to match.
 * setup(n, w, h) sizes the store for at most n frames; addFrame reads the framebuffer that is
 * current on the calling thread, addBitmap copies a bitmap. Once stop() is called no more frames
 * are taken; release() frees them.
 */
public class VideoFrames {

    /**
     * Spare bytes kept for the next clip are capped, so a released clip does not hold its memory
     * for ever.
     */
    private static final long MAX_SPARE_BYTES = 64L * 1024 * 1024;

    /** Buffers of released frames, reused by the next clip. Null until init() runs. */
    private static ArrayDeque<ByteBuffer> spareBuffers;
    private static long spareBytes;

    public int fps;
    public float[] transformMatrix;
    public int sensorOrientation;
    public int orientation;
    public boolean mirrored;
    public int width;
    public int height;
    public int displayWidth;
    public int displayHeight;
    public int frameType;
    /**
     * True while the edit screen's loop mode is on: playback and export repeat the loop range.
     * False plays the range once (the "play once" mode, from setUnloopStart).
     */
    public boolean looping = true;

    private int maxFrames;
    /** The play range, frame indexes; loopEnd -1 means up to the last frame. */
    private int loopStart;
    private int loopEnd = -1;
    /** The frame playback shows next. */
    private int playFrame;
    private boolean stopped;
    private final List<ByteBuffer> frames = new ArrayList<>();
    private final List<Long> timestamps = new ArrayList<>();

    /**
     * Sets up the process-wide pool of frame buffers. Before it runs, released frames are simply
     * dropped.
     */
    public static synchronized void init() {
        if (spareBuffers == null) {
            spareBuffers = new ArrayDeque<>();
            spareBytes = 0;
        }
    }

    private static synchronized ByteBuffer obtainBuffer(int size) {
        if (spareBuffers != null) {
            Iterator<ByteBuffer> iterator = spareBuffers.iterator();
            while (iterator.hasNext()) {
                ByteBuffer buffer = iterator.next();
                if (buffer.capacity() >= size) {
                    iterator.remove();
                    spareBytes -= buffer.capacity();
                    buffer.clear();
                    buffer.limit(size);
                    return buffer;
                }
            }
        }
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    private static synchronized void recycleBuffer(ByteBuffer buffer) {
        if (spareBuffers != null && spareBytes + buffer.capacity() <= MAX_SPARE_BYTES) {
            spareBuffers.add(buffer);
            spareBytes += buffer.capacity();
        }
    }

    /**
     * Drops any frames held and sizes the store for at most maxFrames frames of width x height.
     */
    public synchronized void setup(int maxFrames, int width, int height) {
        reset();
        this.maxFrames = maxFrames;
        this.width = width;
        this.height = height;
    }

    /**
     * Drops the frames held and the play range, keeping the size and frame limit, and takes
     * frames again.
     */
    public synchronized void reset() {
        for (ByteBuffer frame : frames) {
            recycleBuffer(frame);
        }
        frames.clear();
        timestamps.clear();
        stopped = false;
        loopStart = 0;
        loopEnd = -1;
        playFrame = 0;
    }

    /**
     * Reads the width x height pixels of the current framebuffer as the next frame. Needs a
     * current GL context; ignored once the store is full or stopped.
     */
    public synchronized void addFrame(long timestamp) {
        if (stopped || frames.size() >= maxFrames || width <= 0 || height <= 0) {
            return;
        }
        ByteBuffer pixels = obtainBuffer(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        frames.add(pixels);
        timestamps.add(timestamp);
    }

    /**
     * Stores the bitmap, scaled to width x height, as the frame at index; an index past the last
     * frame adds it at the end. With no size set yet the bitmap's size is taken.
     */
    public synchronized void addBitmap(Bitmap bitmap, int index) {
        if (stopped || bitmap == null) {
            return;
        }
        if (width <= 0 || height <= 0) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        if (index >= frames.size() && frames.size() >= maxFrames) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(width / (float) bitmap.getWidth(), -height / (float) bitmap.getHeight());
        matrix.postTranslate(0, height);
        new Canvas(frame).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        ByteBuffer pixels = obtainBuffer(width * height * 4);
        frame.copyPixelsToBuffer(pixels);
        pixels.rewind();
        frame.recycle();
        if (index < frames.size()) {
            recycleBuffer(frames.set(index, pixels));
            timestamps.set(index, System.nanoTime());
        } else {
            frames.add(pixels);
            timestamps.add(System.nanoTime());
        }
    }

    /**
     * The frame at index as width x height RGBA pixels, bottom row first, or null if there is
     * none. The buffer is the store's own: read it before the store is reset.
     */
    public synchronized ByteBuffer getFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            return null;
        }
        ByteBuffer frame = frames.get(index);
        frame.rewind();
        return frame;
    }

    /**
     * Draws the listed frames through filters[i] (the last filter serves the frames past the
     * array) into width x height bitmaps, upright as the frames were stored, on an offscreen
     * surface of the session, which this call makes current on the calling thread. The filters
     * are initialised here; the caller releases them with the session.
     */
    public List<Bitmap> renderFrames(DecoderSession session, int width, int height,
                                     GPUImageFilter[] filters, int[] frameIndexes) {
        return decodeFrames(session, width, height, filters, frameIndexes, true);
    }

    /**
     * Like renderFrames: the listed frames through filters[i] into width x height bitmaps;
     * upright turns the stored rows (bottom row first) the right way up.
     */
    public List<Bitmap> decodeFrames(DecoderSession session, int width, int height,
                                     GPUImageFilter[] filters, int[] frameIndexes, boolean upright) {
        EGLSurface surface = session.createSurface(width, height);
        session.makeCurrent(surface);
        FrameRenderer renderer = new FrameRenderer();
        renderer.setImageSize(this);
        List<Bitmap> bitmaps = renderer.render(session, width, height, filters, frameIndexes, upright, false);
        renderer.release();
        session.releaseSurface(surface);
        return bitmaps;
    }

    /**
     * Playback and export play frames loopStart..loopEnd, repeating them (looping on). The range
     * is kept within the frames held.
     */
    public synchronized void setLoopRange(int start, int end) {
        int last = getLastFrameIndex();
        loopStart = Math.max(0, Math.min(start, last));
        loopEnd = Math.max(loopStart, Math.min(end, last));
        looping = true;
        playFrame = loopStart;
    }

    /**
     * The play-once mode: playback and export play from the frame start to the last frame, once.
     */
    public synchronized void setUnloopStart(int start) {
        loopStart = Math.max(0, Math.min(start, getLastFrameIndex()));
        loopEnd = -1;
        looping = false;
        playFrame = loopStart;
    }

    public synchronized int getLoopStart() {
        return Math.min(loopStart, Math.max(0, getLastFrameIndex()));
    }

    /**
     * The last frame playback reaches: the loop's end, or the last frame when no loop is set.
     */
    public synchronized int getMaxFrame() {
        int last = getLastFrameIndex();
        return loopEnd < 0 ? last : Math.min(loopEnd, last);
    }

    public synchronized int getLastFrameIndex() {
        return frames.size() - 1;
    }

    /**
     * The frames playback and export show, in order: the play range.
     */
    public synchronized int[] getPlayOrder() {
        int start = getLoopStart();
        int end = getMaxFrame();
        int[] order = new int[Math.max(0, end - start + 1)];
        for (int i = 0; i < order.length; i++) {
            order[i] = start + i;
        }
        return order;
    }

    /**
     * Microseconds one frame shows for, at fps (10 when no rate is set).
     */
    public long getFrameDurationUs() {
        return 1000000L / (fps > 0 ? fps : 10);
    }

    /**
     * Playback goes on from the frame shown timeUs into the play range; past its end the time
     * wraps round, as the range repeats.
     */
    public synchronized void seekTo(long timeUs) {
        int count = getMaxFrame() - getLoopStart() + 1;
        if (count <= 0) {
            playFrame = 0;
            return;
        }
        playFrame = getLoopStart() + (int) ((Math.max(0, timeUs) / getFrameDurationUs()) % count);
    }

    /**
     * The frame playback shows next, within the play range.
     */
    public synchronized int getPlayFrame() {
        return Math.max(getLoopStart(), Math.min(playFrame, getMaxFrame()));
    }

    public synchronized void setPlayFrame(int frame) {
        playFrame = frame;
    }

    public synchronized int getFrameCount() {
        return frames.size();
    }

    public synchronized int getMaxFrames() {
        return maxFrames;
    }

    /**
     * Takes no more frames; the ones held stay until reset or release.
     */
    public synchronized void stop() {
        stopped = true;
    }

    /**
     * Frees the frames. The store stays stopped until it is set up again.
     */
    public synchronized void release() {
        reset();
        maxFrames = 0;
        stopped = true;
    }
}
