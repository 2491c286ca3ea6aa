/*
 * Single-input GPUImage filter that redraws its texture with one of three fixed coordinate sets.
 * The set is chosen at draw time from the rotation and mirrored fields that setRotation stores.
 * The draw method binds the caller's vertex positions and texture, calls b(), draws a four-vertex
 * strip and throttles glFinish the same way OverPercentFilter does.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.lanredor.academy.nomo.common.MatrixUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class RotatedOverlayFilter extends GPUImageFilter {
    private float[] vertices = new float[]{0, 0,//
            2, 0,//
            0, 2,//
            2, 2};
    private ByteBuffer vertexBuffer;
    private int rotation;
    private boolean mirrored;

    public RotatedOverlayFilter() {
        vertexBuffer = toBuffer(vertices);
    }

    @Override
    public void a() {
        super.a();
    }

    private ByteBuffer toBuffer(float[] vertices) {
        float[] newVertex = MatrixUtils.adjust(vertices, 0, 0);
        ByteBuffer buffer = ByteBuffer.allocateDirect(newVertex.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(newVertex);
        return buffer;
    }

    /**
     * Values are read on the next draw; only a rotation of exactly 90 changes the layout, and any
     * other value, such as 180 or 270, takes the unrotated branch.
     */
    public void setRotation(int rotation, boolean mirrored) {
        this.rotation = rotation;
        this.mirrored = mirrored;
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(k_2);
        n();
        if (!r) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(l, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(l);
        textureBuffer.position(0);
        // 下面是让左右互换过来
        float[] vertices;
        // For rotation 90 both branches use the same array, which reverses the vertical
        // coordinate, so mirrored has no effect there; otherwise mirroring swaps x between 0 and
        // 1.
        if(!mirrored){
            vertices = rotation == 90 ? new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f
            } : new float[]{
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f
            };
        }else {
            vertices = rotation == 90 ? new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f
            } : new float[]{
                    1.0f, 0.0f,
                    0.0f, 0.0f,
                    1.0f, 1.0f,
                    0.0f, 1.0f
            };
        }
        // Rebuilt on every draw, so the buffer made in the constructor is replaced on the first
        // draw.
        vertexBuffer = toBuffer(vertices);
        GLES20.glVertexAttribPointer(o, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(o);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(c(m), 0);
        }
        // Called after attributes and texture are set and before drawing, so its state applies to
        // this draw.
        b();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(l);
        GLES20.glDisableVertexAttribArray(o);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // call glFinish() at most once every 8 ms
        long time = System.nanoTime();
        // The first draw only records the time, so glFinish cannot run on it.
        if ( t_2 == 0 ) { t_2 = time; }
        if ( time - t_2 > 8000000 ) {
            t_2 = time;
            GLES20.glFinish();
            Thread.yield();
        }

    }

    @Override
    public void c() {
        super.c();
    }
}
