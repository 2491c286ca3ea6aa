/*
 * Adds to PerfTrace a per-instance id for log lines, plus thin wrappers for freeing a surface,
 * dropping the current context and checking GL errors.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.lanredor.academy.nomo.VideoTools.PerfTrace;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * onetake's name for the EGL helper it shares with nomo (PerfTrace): a GLES 2.0 context, made on
 * the thread that uses it, that draws into offscreen surfaces (createSurface), e.g. to turn a
 * picture or a clip into frames or to render captured frames into bitmaps.
 */
public class DecoderSession extends PerfTrace {
    /**
     * The counter is shared by every instance, so ids run 1, 2, 3 in creation order across all
     * threads without repeats.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int sessionId = nextId.getAndIncrement();

    protected DecoderSession(String name) {
        super(name);
    }

    /**
     * A number telling this context apart from the others of the process, for log lines.
     */
    public int getSessionId() {
        return sessionId;
    }

    /**
     * A new context; the name only labels its log lines.
     */
    public static DecoderSession create(String name) {
        return new DecoderSession(name);
    }

    /**
     * Lets go of the context current on the calling thread; release then frees it.
     */
    public void stop() {
        // This works on whatever context is current on the calling thread, not necessarily this
        // one's; with no current display it does nothing.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }

    /**
     * Frees a surface made with createSurface.
     */
    public void releaseSurface(EGLSurface surface) {
        // Goes straight to the parent's destroySurface.
        destroySurface(surface);
    }

    public static void checkGlError(String op) {
        // Only passes the label through to GlUtil.
        GlUtil.checkGlError(op);
    }
}
