/*
 * Keeps an input texture, an offscreen FrameBuffer at frame size and a second filter, copy, which
 * draws that buffer's texture over the target with cropped texture coordinates. Call upload before
 * draw. All calls must run in the same GL context, since release frees what draw made there.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.GLES20;

import com.lanredor.academy.nomo.VideoTools.FrameBuffer;
import com.lanredor.academy.nomo.VideoTools.FrameRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.e;

/**
 * Draws stored frames (VideoFrames) through a filter chain, in the GL context current on the
 * calling thread: the frame goes through the chain at its own size into an offscreen buffer, and
 * that is drawn over the target's viewport, cut to the viewport's proportions (the frame covers
 * it) and moved by the offset. The preview view and the encoder share it.
 */
class FrameDrawer {
    /**
     * The four corners of clip space in triangle-strip order; WHOLE gives the matching full 0..1
     * texture coordinates.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] WHOLE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer quad = toBuffer(QUAD);
    private final FloatBuffer whole = toBuffer(WHOLE);
    private final e copy = new e();
    private boolean copyReady;
    private FrameBuffer filtered;
    /**
     * -1 means there is no texture yet; the id goes back into FrameRenderer.uploadFrame, and the
     * id it returns is used from then on.
     */
    private int texture = -1;
    private int textureWidth;
    private int textureHeight;

    /**
     * Puts the frame (width x height RGBA, bottom row first) in the input texture.
     */
    void upload(ByteBuffer pixels, int width, int height) {
        texture = FrameRenderer.uploadFrame(pixels, width, height, texture);
        textureWidth = width;
        textureHeight = height;
    }

    /**
     * Draws the uploaded frame through the filter (initialised and sized to the frame by the
     * caller) into framebuffer target (0 for the surface) over 0, 0, width x height. offsetX and
     * offsetY (-1..1, 0 centred) move the cut across the part of the frame that does not fit:
     * -1 shows its left (top) edge, 1 its right (bottom) edge.
     */
    void draw(GPUImageFilter filter, int target, int width, int height, float offsetX, float offsetY) {
        if (texture == -1 || width <= 0 || height <= 0 || textureWidth <= 0 || textureHeight <= 0) {
            return;
        }
        // The offscreen buffer follows the frame size and is remade only when that size changes.
        if (filtered == null || filtered.width != textureWidth || filtered.height != textureHeight) {
            if (filtered != null) {
                filtered.release();
            }
            filtered = new FrameBuffer(textureWidth, textureHeight);
        }
        if (!copyReady) {
            copy.j();
            copyReady = true;
        }
        filtered.bind();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The filter draws the frame into the offscreen buffer bound above.
        filter.a(texture, quad, whole);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // copy is given the target size on every draw.
        copy.a(width, height);
        // A new direct buffer is made for the cut on every draw.
        copy.a(filtered.getTextureId(), quad, toBuffer(cut(width, height, offsetX, offsetY)));
    }

    /**
     * Texture coordinates of the part of the frame shown in a width x height target.
     */
    float[] cut(int width, int height, float offsetX, float offsetY) {
        float frameAspect = textureWidth / (float) textureHeight;
        float targetAspect = width / (float) height;
        // u and v are the shares of the frame's width and height that are shown. For example, a
        // 1920x1080 frame in a 1080x1920 target gives u = 0.5625 / 1.778, about 0.316, and v = 1.
        float u = Math.min(1f, targetAspect / frameAspect);
        float v = Math.min(1f, frameAspect / targetAspect);
        // The offset spreads the left edge over 0..1 - u: with u 0.316, offsetX -1 gives 0, 0
        // gives 0.342 and 1 gives 0.684.
        float x = (1f - u) / 2f * (1f + Math.max(-1f, Math.min(1f, offsetX)));
        // GL rows run bottom up, so a cut moved down starts lower
        float y = (1f - v) / 2f * (1f - Math.max(-1f, Math.min(1f, offsetY)));
        // Corners come in the same order as QUAD.
        return new float[]{x, y, x + u, y, x, y + v, x + u, y + v};
    }

    /**
     * Frees what was made in the current context.
     */
    void release() {
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = -1;
        }
        if (filtered != null) {
            filtered.release();
            filtered = null;
        }
        if (copyReady) {
            copy.k();
            copyReady = false;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
