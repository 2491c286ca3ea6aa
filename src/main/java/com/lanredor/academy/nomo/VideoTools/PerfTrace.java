/*
 * Logs timing and heap checkpoints through static calls and, as an instance, owns one EGL display,
 * config and context for GLES 2 drawing. The usual order is create, then createSurface or
 * createWindowSurface, makeCurrent on the drawing thread, drawing, swapBuffers for a window,
 * destroySurface, then release. One config serves both surface kinds, so a single context can draw
 * both offscreen and on screen. Mark times are kept per thread, so several threads can time their
 * own paths at once.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.SystemClock;
import android.util.Log;

/**
 * Two roles under one name. The static mark and trace log timing checkpoints of the render and
 * encode paths. An instance, made with create, is an EGL context (GLES 2.0) with the surfaces
 * drawn through it: offscreen pbuffers for the photo encoder and window surfaces for the
 * viewfinder. An instance is used on one thread at a time, the one it is made current on.
 */
public class PerfTrace {
    private static final String TAG = "PerfTrace";
    /**
     * The Android recordable attribute, requested with value 1 in the config below.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Time of the last mark on each thread, so render and encode checkpoints do not mix.
     */
    private static final ThreadLocal<Long> lastMark = new ThreadLocal<>();

    private final String name;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    /**
     * Logs the label with the milliseconds since the previous mark on this thread.
     */
    public static void mark(String label) {
        // Example: marks at 1,000,000 ns and 3,500,000 ns on one thread log "label +2.50ms". The
        // first mark on a thread has nothing to measure from and logs the label alone.
        long now = SystemClock.elapsedRealtimeNanos();
        Long last = lastMark.get();
        lastMark.set(now);
        if (last != null) {
            Log.v(TAG, String.format("%s +%.2fms", label, (now - last) / 1000000.0));
        } else {
            Log.v(TAG, label);
        }
    }

    /**
     * Logs the label with the heap in use, around the steps that hold large bitmaps.
     */
    public static void trace(String label) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the runtime's allocated total minus its free part, integer-divided, so
        // 10,000,000 bytes logs as 9765KB.
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        Log.d(TAG, label + ": heap used " + usedKb + "KB");
    }

    /**
     * Makes a new EGL context on the default display; the name only labels its log lines.
     */
    public static PerfTrace create(String name) {
        return new PerfTrace(name);
    }

    protected PerfTrace(String name) {
        this.name = name;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException(name + ": no EGL display");
        }
        int[] version = new int[2];
        // eglInitialize writes the major version to version[0] and the minor to version[1].
        // Neither is read afterwards.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException(name + ": eglInitialize failed");
        }
        // Window and pbuffer surfaces are both required, since createSurface and
        // createWindowSurface build on this one config.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // With one slot, the first match EGL returns is used. A successful call that found no
        // match is treated as a failure too.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.length, count, 0) || count[0] == 0) {
            throw new RuntimeException(name + ": no EGL config for RGBA8888 and GLES 2");
        }
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // EGL_NO_CONTEXT as the share context means no textures or buffers are shared with other
        // contexts.
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException(name + ": eglCreateContext failed, error 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * An offscreen surface of the given size.
     */
    public EGLSurface createSurface(int width, int height) {
        int[] attributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, attributes, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException(name + ": eglCreatePbufferSurface failed, error 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return surface;
    }

    /**
     * A surface that shows on screen; the window is a Surface, SurfaceHolder or SurfaceTexture.
     */
    public EGLSurface createWindowSurface(Object window) {
        int[] attributes = {EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, window, attributes, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException(name + ": eglCreateWindowSurface failed, error 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return surface;
    }

    /**
     * Makes this context current on the calling thread, drawing to and reading from the surface.
     */
    public void makeCurrent(EGLSurface surface) {
        // The same surface is drawn to and read from. It must have been made by this instance,
        // since its display and config must match the context.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException(name + ": eglMakeCurrent failed, error 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Shows what was drawn to a window surface.
     */
    public boolean swapBuffers(EGLSurface surface) {
        // Returns EGL's result instead of throwing, leaving a failed swap to the caller.
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void destroySurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    /**
     * Destroys the context. The display stays initialised, since other contexts of the process
     * (the viewfinder's, the encoder's) live on it.
     */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound before it is destroyed, and eglReleaseThread then drops this
            // thread's EGL state.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
        }
        // With the display reset, a second release skips the EGL calls.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
