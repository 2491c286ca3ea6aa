/* Part of the GPUImage stand-in (no counterpart in the library): the drawing shared by the two group
 * filters, GPUImageFilterGroup and the fork's obfuscated group f. Each filter but the last draws into
 * an off-screen texture of the output size that the next filter reads; the last one draws into
 * whatever framebuffer and viewport were current when the group was asked to draw. */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

final class FilterChain {
    private static final float[] FULL_QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] FULL_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer quad = toBuffer(FULL_QUAD);
    private final FloatBuffer textureCoords = toBuffer(FULL_TEXTURE);
    private int[] frameBuffers = new int[0];
    private int[] textures = new int[0];
    private int width;
    private int height;

    void init(List<GPUImageFilter> filters) {
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    void destroy(List<GPUImageFilter> filters) {
        releaseBuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    void discard(List<GPUImageFilter> filters) {
        for (GPUImageFilter filter : filters) {
            filter.m();
        }
    }

    void sizeChanged(List<GPUImageFilter> filters, int width, int height) {
        this.width = width;
        this.height = height;
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        makeBuffers(filters.size() - 1);
    }

    void draw(List<GPUImageFilter> filters, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int count = filters.size();
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // The library's group draws nothing until its output size is set and its framebuffers
        // exist, while this one sizes itself from the current viewport.
        if (width <= 0 || height <= 0) {
            // never sized: take the size of the current viewport
            sizeChanged(filters, viewport[2], viewport[3]);
        } else if (frameBuffers.length != Math.max(0, count - 1)) {
            // filters were added after the size was set
            sizeChanged(filters, width, height);
        }
        int input = textureId;
        FloatBuffer cube = cubeBuffer;
        FloatBuffer coords = textureBuffer;
        for (int i = 0; i < count; i++) {
            boolean last = i == count - 1;
            if (last) {
                // The library binds framebuffer 0 after each off-screen pass and never sets a
                // viewport, while here the caller's framebuffer and viewport are restored for the
                // last filter.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
                GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            filters.get(i).onDraw(input, cube, coords);
            if (!last) {
                input = textures[i];
                cube = quad;
                coords = textureCoords;
            }
        }
    }

    private void makeBuffers(int count) {
        releaseBuffers();
        if (count <= 0 || width <= 0 || height <= 0) {
            return;
        }
        frameBuffers = new int[count];
        textures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            OpenGlUtils.setTextureParameters();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseBuffers() {
        if (textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        if (frameBuffers.length > 0) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
        }
        textures = new int[0];
        frameBuffers = new int[0];
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
