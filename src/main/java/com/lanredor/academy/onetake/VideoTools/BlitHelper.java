/*
 * Draws a Bitmap over the whole current GL surface. GpuBlitter sets up a pass-through filter once;
 * each blit uploads the bitmap as a new texture, draws a full-viewport quad with it, and then
 * deletes the texture.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlitHelper {
    public static final class GpuBlitter {
        private FloatBuffer vertexBuffer;
        private FloatBuffer texCoordBuffer;
        private jp.co.cyberagent.android.gpuimage.GPUImageFilter filter;

        GpuBlitter() {
            // Eight floats of 4 bytes each hold the four x,y corners of the quad, in direct
            // native-order memory that GL can read.
            vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            filter = new jp.co.cyberagent.android.gpuimage.GPUImageFilter();
            // init builds the filter's GL program, so a blitter must be created while a GL context
            // is current.
            filter.init();
        }

        public void release() {
            filter.destroy();
        }

        public void blit(Bitmap bitmap, int width, int height) {
            // The texture is deleted at the end of this method, so every blit uploads the bitmap
            // again.
            int texture = jp.co.cyberagent.android.gpuimage.OpenGlUtils.loadTexture(bitmap, -1, true);
            filter.onOutputSizeChanged(width, height);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glClearColor(1, 0, 1, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            float[] position = new float[]{
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f
            };
            float[] textureCoordinates = new float[]{
                    0f, 0f, 1f, 0f,
                    0f, 1f, 1f, 1f
            };
            // clear, put and then position(0) rewind each reused buffer, so the draw reads all
            // four corners from the start.
            vertexBuffer.clear();
            vertexBuffer.put(position).position(0);
            texCoordBuffer.clear();
            texCoordBuffer.put(textureCoordinates).position(0);
            filter.onDraw(texture, vertexBuffer, texCoordBuffer);
            DecoderSession.checkGlError("blit");
            jp.co.cyberagent.android.gpuimage.t.a(texture);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
