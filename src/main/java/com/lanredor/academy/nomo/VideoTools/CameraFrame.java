/*
 * Owns one external texture and the SurfaceTexture bound to it. Both are made together in the
 * constructor on whichever thread has a GL context current, and both are freed together by release
 * in that same context. The camera writes into the SurfaceTexture, and a draw pass samples
 * textureId through the GL_TEXTURE_EXTERNAL_OES target. release sets both handles to null or 0, so
 * a second call does nothing.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * The camera's preview target: an external (OES) texture and the SurfaceTexture that the camera
 * fills, width x height. Made on the render loop, whose looper then hears each new frame through
 * the listener; the frame is latched into the texture with updateTexImage.
 */
public class CameraFrame {
    public final int width;
    public final int height;
    private int textureId;
    private SurfaceTexture surfaceTexture;

    public CameraFrame(int width, int height, SurfaceTexture.OnFrameAvailableListener listener) {
        this.width = width;
        this.height = height;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // Linear filtering and edge clamping are set while the external target is bound. Unbinding
        // afterwards leaves no external texture bound on the active unit for later code.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        surfaceTexture = new SurfaceTexture(textureId);
        // Buffers the producer queues default to width x height.
        surfaceTexture.setDefaultBufferSize(width, height);
        surfaceTexture.setOnFrameAvailableListener(listener);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * The OES texture the frames are latched into.
     */
    public int getTextureId() {
        return textureId;
    }

    /**
     * Frees the SurfaceTexture and the texture; needs the context it was made in.
     */
    public void release() {
        if (surfaceTexture != null) {
            // The listener is unregistered before release, so it is no longer attached once the
            // SurfaceTexture is gone.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
