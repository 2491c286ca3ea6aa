/*
 * Drives one EGL context per surface lifetime on a private HandlerThread. surfaceCreated posts
 * context and window-surface creation to it, and surfaceChanged posts the new size.
 * surfaceDestroyed posts the teardown and blocks the UI thread until it has run or timed out. All
 * GL work therefore happens on that thread, and a non-null eglSurface is the shared sign that a
 * surface is live. The thread starts in the constructor, quits when the view leaves its window,
 * and starts again on reattach.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.content.Context;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A SurfaceView drawn with GLES 2.0 from its own render thread (the render loop). The surface
 * follows the view: it is made when the view shows and destroyed when it is hidden (GONE) or its
 * window goes away, and each time the subclass hears onSurfaceCreated / onSurfaceDestroyed on the
 * render loop with the EGL context current. Unless isContinuousRender, nothing is drawn by this
 * class: the subclass draws when it has something to show and swaps eglSurface itself.
 */
public abstract class GLRenderView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Longest wait for the render loop to let go of a surface that is being destroyed.
     */
    private static final long RELEASE_TIMEOUT_MS = 2000L;

    /**
     * The EGL context; null while there is no surface.
     */
    protected PerfTrace eglCore;
    /**
     * Non-null only between the surfaceCreated task and releaseSurface. The frame callback,
     * surfaceChanged and releaseSurface each check it before making the context current.
     */
    protected EGLSurface eglSurface;
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * Set by the subclass once it is ready to draw on the surface.
     */
    protected boolean surfaceReady;

    private String debugTag = "GLRenderView";
    private HandlerThread renderThread;
    private Handler renderHandler;
    /**
     * True after onDetachedFromWindow quits the thread, so onAttachedToWindow knows to start a new
     * one.
     */
    private boolean renderThreadQuit;

    /**
     * Choreographer.getInstance returns the choreographer of the calling thread's looper, and
     * since this is first posted from the render loop, its callbacks run there. Each frame
     * re-posts itself until eglSurface is null or continuous rendering is off; the chain then
     * restarts only at the next surfaceCreated. Dividing frameTimeNanos by 1e9 gives seconds.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (eglSurface == null || !isContinuousRender()) {
                return;
            }
            eglCore.makeCurrent(eglSurface);
            onDrawFrame(frameTimeNanos / 1000000000.0);
            eglCore.swapBuffers(eglSurface);
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderThread = new HandlerThread(debugTag);
        renderThread.start();
        // The render thread starts with the view, before any surface exists, so tasks can be
        // queued right away.
        renderHandler = new Handler(renderThread.getLooper());
        getHolder().addCallback(this);
    }

    /**
     * Names the render thread and the log lines of this view.
     */
    public void setDebugTag(String tag) {
        debugTag = tag;
        // Renames the running thread, and a thread made later on reattach takes this name too.
        renderThread.setName(tag);
    }

    /**
     * Runs the task on the render loop, after what is already queued there.
     */
    public void performOnRenderLoop(Runnable task) {
        renderHandler.post(task);
    }

    /**
     * Like performOnRenderLoop; the name shows in the log when the task runs.
     */
    public void performNamedOnRenderLoop(final String name, final Runnable task) {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v(debugTag, "render loop: " + name);
                task.run();
            }
        });
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // onResume runs on the UI thread before anything is posted. The view size is read here on
        // the UI thread and carried into the task.
        onResume();
        final int width = getWidth();
        final int height = getHeight();
        performNamedOnRenderLoop("surfaceCreated", new Runnable() {
            @Override
            public void run() {
                // A new context is made for each surface, because releaseSurface destroys the old
                // one along with its surface.
                eglCore = PerfTrace.create(debugTag);
                eglSurface = eglCore.createWindowSurface(holder.getSurface());
                surfaceWidth = width;
                surfaceHeight = height;
                eglCore.makeCurrent(eglSurface);
                onSurfaceCreated();
                if (isContinuousRender()) {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        performNamedOnRenderLoop("surfaceChanged", new Runnable() {
            @Override
            public void run() {
                // The size is stored even when there is no surface, but onSurfaceChanged is called
                // only while one exists.
                surfaceWidth = width;
                surfaceHeight = height;
                if (eglSurface != null) {
                    eglCore.makeCurrent(eglSurface);
                    onSurfaceChanged(width, height);
                }
            }
        });
    }

    /**
     * Waits until the render loop has let go of the surface, as the holder requires before the
     * surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onPause();
        final CountDownLatch released = new CountDownLatch(1);
        // post returns false once the render looper is quitting, for example after a detach; then
        // there is nothing to wait for.
        boolean posted = renderHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseSurface();
                released.countDown();
            }
        });
        if (!posted) {
            return;
        }
        try {
            // On timeout the UI thread carries on with a warning, whether or not releaseSurface
            // has run. On interrupt the interrupt flag is set again for the caller.
            if (!released.await(RELEASE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(debugTag, "render loop did not release the surface in time");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void releaseSurface() {
        // Returns early on a second teardown, or when the creation task never ran.
        if (eglSurface == null) {
            return;
        }
        // The context is made current so the subclass can delete its GL objects. The subclass
        // hears onSurfaceDestroyed before the surface and then the context are destroyed, and both
        // fields are set back to null.
        eglCore.makeCurrent(eglSurface);
        onSurfaceDestroyed();
        surfaceReady = false;
        eglCore.destroySurface(eglSurface);
        eglSurface = null;
        eglCore.release();
        eglCore = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderThreadQuit) {
            renderThread = new HandlerThread(debugTag);
            renderThread.start();
            renderHandler = new Handler(renderThread.getLooper());
            renderThreadQuit = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely lets tasks already queued and due run before the looper stops; later posts
        // return false.
        renderThread.quitSafely();
        renderThreadQuit = true;
    }

    /**
     * Render loop, with the context current: the surface is new.
     */
    protected abstract void onSurfaceCreated();

    /**
     * Render loop, with the context current: the surface is about to go; release what was made
     * on it.
     */
    protected abstract void onSurfaceDestroyed();

    /**
     * Render loop, with the context current: the surface has a new size.
     */
    protected abstract void onSurfaceChanged(int width, int height);

    /**
     * Render loop: draws one frame when isContinuousRender; the time is in seconds.
     */
    protected abstract void onDrawFrame(double timestamp);

    /**
     * True to have onDrawFrame called on every display frame.
     */
    protected abstract boolean isContinuousRender();

    /**
     * UI thread: the surface is going away.
     */
    public void onPause() {
    }

    /**
     * UI thread: the surface is coming up.
     */
    public void onResume() {
    }
}
