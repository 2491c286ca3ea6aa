/*
 * Public setters write volatile fields on the caller's thread and queue the real work on the
 * render loop, so GL state, the filter and the tick stay on one thread. Playback is a self-posting
 * tick: playNextFrame draws the play frame, reports it, advances VideoFrames' play frame and
 * reposts itself after one frame duration. The ticking flag stops two chains running at once.
 * drawShownFrame redraws without advancing, and filter, offset, surface and pause changes fall
 * back to it.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.common.listener.PlaybackListener;

import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The edit screen's preview: plays the frames of a clip (setVideoFrames) through the filter
 * chain (setFilter) at the clip's frame rate, over the play range the frames hold (the loop
 * range, repeated while looping is on, else played once). The frame covers the view, cut to the
 * view's proportions where they differ, the cut moved by setOffset. Playback starts as soon as
 * there are frames and a surface, and is paused and resumed with setVideoPauseOrResume; the
 * PlaybackListener hears each frame, the progress and the starts and stops. While paused the
 * frame shown is drawn again when the filter or the offset change.
 */
public class FilterSurfaceView extends GLRenderView {

    /**
     * These are volatile because callers write them on their own thread while the render loop
     * reads them.
     */
    private volatile VideoFrames frames;
    private volatile PlaybackListener listener;
    private volatile boolean paused;
    private volatile float offsetX;
    private volatile float offsetY;

    /** Render loop only from here on. */
    private GPUImageFilter filter;
    /**
     * True once j has run on the filter in the current context; it is cleared when the filter is
     * replaced or the surface goes.
     */
    private boolean filterReady;
    private int filterWidth;
    private int filterHeight;
    private FrameDrawer drawer;
    private Handler renderLoop;
    /**
     * True while a tick chain is posted or running.
     */
    private boolean ticking;
    /** The frame on screen, -1 before the first. */
    private int shownFrame = -1;

    /**
     * One shared Runnable, so removeCallbacks(tick) can cancel the pending tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playNextFrame();
        }
    };

    public FilterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDebugTag("FilterSurfaceView");
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * The clip to play; playback goes from the frame it was sought to (VideoFrames.seekTo).
     */
    public void setVideoFrames(VideoFrames frames) {
        this.frames = frames;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Cleared so the first draw uses the new clip's play frame, not an index left from
                // the old clip.
                shownFrame = -1;
                if (!paused) {
                    startTicking();
                } else {
                    drawShownFrame();
                }
            }
        });
    }

    public VideoFrames getVideoFrames() {
        return frames;
    }

    /**
     * Moves the cut of the frame: -1..1 of the part that does not fit the view, 0 centred.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        requestRender();
    }

    /**
     * The filter chain frames are drawn through, e.g. EffectManager.buildFilter's; the one it
     * replaces is freed. Null draws the frames as they are.
     */
    public void setFilter(final GPUImageFilter newFilter) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Setting the same filter again must not free it, since it is still the one being
                // drawn.
                if (newFilter == filter) {
                    return;
                }
                // The new filter starts not ready, so the next draw runs its setup in this
                // context.
                releaseFilter();
                filter = newFilter;
                drawShownFrame();
            }
        });
    }

    /**
     * true pauses playback, false resumes it (from the start of the range if it had ended).
     */
    public void setVideoPauseOrResume(final boolean pause) {
        // Set at once, before the queued work runs, so a surface created in between already sees
        // the new state.
        paused = pause;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (pause) {
                    if (ticking) {
                        ticking = false;
                        if (renderLoop != null) {
                            renderLoop.removeCallbacks(tick);
                        }
                    }
                    PlaybackListener current = listener;
                    if (current != null) {
                        // onStop is sent on every pause, even when nothing was playing.
                        current.onStop();
                    }
                } else {
                    startTicking();
                }
            }
        });
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Draws the frame shown again, e.g. after the effects changed while paused.
     */
    public void requestRender() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                drawShownFrame();
            }
        });
    }

    /**
     * Stops playback and frees the filter; the view can be given frames again.
     */
    public void release() {
        // Marked paused so a surface created later draws a frame instead of starting playback.
        paused = true;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                ticking = false;
                if (renderLoop != null) {
                    renderLoop.removeCallbacks(tick);
                }
                releaseFilter();
                filter = null;
                frames = null;
                shownFrame = -1;
            }
        });
    }

    @Override
    protected void onSurfaceCreated() {
        // Ticks are posted to the looper of the thread this runs on, so they share that thread
        // with the other surface callbacks.
        renderLoop = new Handler(Looper.myLooper());
        drawer = new FrameDrawer();
        surfaceReady = true;
        if (!paused) {
            startTicking();
        } else {
            drawShownFrame();
        }
    }

    @Override
    protected void onSurfaceChanged(int width, int height) {
        drawShownFrame();
    }

    @Override
    protected void onSurfaceDestroyed() {
        // The chain stops first, so no tick draws without a surface.
        ticking = false;
        if (renderLoop != null) {
            renderLoop.removeCallbacks(tick);
        }
        if (filter != null && filterReady) {
            // The filter object is kept, but k is called and filterReady is cleared, so
            // prepareFilter runs j again in the next surface's context.
            filter.k();
        }
        filterReady = false;
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }

    @Override
    protected void onFrame(double time) {
    }

    @Override
    protected boolean shouldRenderOnPause() {
        return false;
    }

    private void startTicking() {
        VideoFrames clip = frames;
        // Nothing starts without a surface or frames, and a chain that is already running is not
        // started a second time.
        if (ticking || eglSurface == null || clip == null || clip.getFrameCount() == 0) {
            return;
        }
        ticking = true;
        PlaybackListener current = listener;
        if (current != null) {
            current.onStart();
        }
        playNextFrame();
    }

    /**
     * Shows the frame playback is at, reports it and sets the next one going.
     */
    private void playNextFrame() {
        VideoFrames clip = frames;
        // A tick that outlived a pause, a release or a lost surface ends the chain here.
        if (!ticking || clip == null || eglSurface == null) {
            ticking = false;
            return;
        }
        int start = clip.getLoopStart();
        int end = clip.getMaxFrame();
        int frame = clip.getPlayFrame();
        drawFrame(clip, frame);
        PlaybackListener current = listener;
        // At least 1, so a one-frame clip doesn't divide by zero.
        int last = Math.max(1, clip.getLastFrameIndex());
        if (current != null) {
            // Reports the share of the whole clip, the share of the play range, looping and the
            // time in ms. For example, frame 45 with start 30, end 90, last 119 and 33333 us per
            // frame gives 0.378, 0.25 and 1499 ms.
            current.onLocationUpdate(frame / (double) last, (frame - start) / (double) Math.max(1, end - start),
                    clip.looping, frame * clip.getFrameDurationUs() / 1000L);
        }
        if (frame >= end && !clip.looping) {
            // played once: the next resume starts over
            ticking = false;
            // Rewinding here is what makes the next resume start the range over.
            clip.setPlayFrame(start);
            if (current != null) {
                current.onProgress(1.0);
            }
            return;
        }
        if (current != null) {
            // The divisor is the range length plus one, so frame 90 of 30..90 gives 60 / 61, about
            // 0.98; only the stop branch above sends 1.0.
            current.onProgress((frame - start) / (double) (end - start + 1));
        }
        // While looping, the last frame wraps back to the loop start.
        clip.setPlayFrame(frame >= end ? start : frame + 1);
        // The delay is the frame duration in whole ms, at least 1; 33333 us gives 33 ms.
        renderLoop.postDelayed(tick, Math.max(1L, clip.getFrameDurationUs() / 1000L));
    }

    private void drawShownFrame() {
        VideoFrames clip = frames;
        if (clip == null || eglSurface == null) {
            return;
        }
        // Before anything has been shown, the play frame stands in for the shown one.
        drawFrame(clip, shownFrame >= 0 ? shownFrame : clip.getPlayFrame());
    }

    /**
     * Render loop, with the surface's context current: draws the frame and shows it.
     */
    private void drawFrame(VideoFrames clip, int frame) {
        ByteBuffer pixels = clip.getFrame(frame);
        if (pixels == null || drawer == null) {
            return;
        }
        // The surface's context is made current before the filter or the drawer makes any GL call.
        eglCore.makeCurrent(eglSurface);
        prepareFilter(clip.width, clip.height);
        drawer.upload(pixels, clip.width, clip.height);
        drawer.draw(filter, 0, surfaceWidth, surfaceHeight, offsetX, offsetY);
        eglCore.swapBuffers(eglSurface);
        // Recorded only after the frame reached the screen; a frame with no pixels leaves the old
        // index.
        shownFrame = frame;
    }

    /**
     * Initialises the filter in this context and sizes it to the frames; a plain one stands in
     * while none is set.
     */
    private void prepareFilter(int width, int height) {
        if (filter == null) {
            // The plain filter is stored in the filter field, so release and setFilter free it
            // like any other.
            filter = new GPUImageFilter();
        }
        if (!filterReady) {
            filter.j();
            filterReady = true;
            // Zeroing the width forces the size to be passed to a freshly set-up filter.
            filterWidth = 0;
        }
        if (filterWidth != width || filterHeight != height) {
            filter.a(width, height);
            filterWidth = width;
            filterHeight = height;
        }
    }

    private void releaseFilter() {
        if (filter != null && filterReady) {
            // Both k and m are called here, while onSurfaceDestroyed only calls k.
            filter.k();
            filter.m();
        }
        filterReady = false;
    }
}
