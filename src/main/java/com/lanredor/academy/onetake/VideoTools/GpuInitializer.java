/*
 * Starts a one-time GL warm-up thread: init guards the start with a static flag under the class
 * lock, and warmUp does the GL work off the caller's thread.
 */
package com.lanredor.academy.onetake.VideoTools;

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
        // Set before the thread starts and never reset, so a failed warm-up is not tried again.
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                warmUp();
            }
        }, TAG).start();
    }

    private static void warmUp() {
        DecoderSession session = null;
        try {
            session = DecoderSession.create(TAG);
            EGLSurface surface = session.createSurface(1, 1);
            // The context needs a current surface before the filter can build its program.
            session.makeCurrent(surface);
            GPUImageFilter filter = new GPUImageFilter();
            filter.init();
            filter.destroy();
            session.releaseSurface(surface);
        } catch (RuntimeException e) {
            // A runtime failure only skips the warm-up; it is logged rather than rethrown, because
            // the thread has no caller.
            Log.w(TAG, "no GL warm-up: " + e.getMessage());
        } finally {
            // the display is shared with the app's other EGL users, so only the context goes
            if (session != null) {
                session.release();
            }
        }
    }
}
