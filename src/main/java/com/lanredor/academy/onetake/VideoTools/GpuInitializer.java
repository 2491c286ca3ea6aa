package com.lanredor.academy.onetake.VideoTools;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Warms up the GL driver once per process, on a background thread: it makes a GLES 2.0 context on
 * a 1x1 pbuffer and builds and drops the pass-through filter program, so the driver and its shader
 * compiler are loaded before the first camera or edit screen needs them.
 */
public class GpuInitializer {

    private static final String TAG = "GpuInitializer";

    private static boolean started;

    /**
     * Only the first call starts the warm-up; it returns at once.
     */
    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                warmUp();
            }
        }, TAG).start();
    }

    private static void warmUp() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY) {
            Log.w(TAG, "no EGL display");
            return;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.w(TAG, "eglInitialize failed");
            return;
        }
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0)
                || configCount[0] == 0) {
            Log.w(TAG, "no GLES 2.0 config");
            return;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            Log.w(TAG, "eglCreateContext failed");
            return;
        }
        int[] surfaceAttributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0);
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                GPUImageFilter filter = new GPUImageFilter();
                filter.init();
                filter.destroy();
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
            EGL14.eglDestroySurface(display, surface);
        }
        EGL14.eglDestroyContext(display, context);
        // The display is shared with the app's other EGL users, so it is not terminated.
        EGL14.eglReleaseThread();
    }
}
