/*
 * Two-input GPUImage filter that draws the first input placed inside fixed margins of the frame
 * and blends the second input over it by that input's alpha times overPercent. Its draw method
 * sets up positions, the margin coordinates and the texture on unit 0 itself. It then calls b()
 * for texture w on unit 3 and fixed coordinates for u_2, draws a four-vertex strip and throttles
 * glFinish. Coordinates at or past 0 or 1 sample as transparent black in the shader, and that is
 * what leaves the margins empty.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.lanredor.academy.nomo.common.MatrixUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * 处理OverLay的效果
 * Blends two images by the second one's alpha times overPercent
 */
public class OverPercentFilter extends GPUImageTwoInputFilter {
    private float overPercent;
    private int overPercentLocation;
    private int targetWidth;
    private int targetHeight;
    private int height;
    private int width;
    private float[] vertices = new float[]{0, 0,//
            2, 0,//
            0, 2,//
            2, 2};
    private ByteBuffer texCoordBuffer;

    public OverPercentFilter() {
        this(1f);
    }

    public OverPercentFilter(float overPercent) {
        // With second-input alpha 0.5 and overPercent 1, each rgb channel lands halfway between
        // the inputs; output alpha always comes from the first input.
        super(
                "varying highp vec2 textureCoordinate;\n varying highp vec2 textureCoordinate2;\n\n" +

                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform sampler2D inputImageTexture2;\n" +
                        " uniform lowp float overPercent;\n" +
                        " \n" +

                        " void main()\n" +
                        " {\n" +
                        "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "     if (textureCoordinate.x<=0.0 || textureCoordinate.x>=1.0 || textureCoordinate.y<=0.0 || textureCoordinate.y>=1.0){\n" +
                        "         textureColor = vec4(0.0);\n" +
                        "     }\n"+
                        "     if (textureCoordinate2.x<=0.0 || textureCoordinate2.x>=1.0 || textureCoordinate2.y<=0.0 || textureCoordinate2.y>=1.0){\n" +
                        "         textureColor2 = vec4(0.0);\n" +
                        "     }\n"+
                        "     if (textureColor2.a == 0.0) {\n" +
                        "         gl_FragColor = textureColor;\n" +
                        "     } else {\n" +
                        "         gl_FragColor = vec4(mix(textureColor.rgb, textureColor2.rgb, textureColor2.a * overPercent), textureColor.a);\n" +
                        "     } }"
        );

        this.overPercent = overPercent;
        // Looked up by the uniform's name in the shader source, so both must change together.
        overPercentLocation = a("overPercent");
        texCoordBuffer = toBuffer(vertices);
    }

    @Override
    public void a() {
        super.a();
    }

    /**
     * glVertexAttribPointer needs a direct buffer in native byte order, four bytes per float.
     */
    private ByteBuffer toBuffer(float[] vertices) {
        float[] newVertex = MatrixUtils.adjust(vertices, 0, 0);
        ByteBuffer buffer = ByteBuffer.allocateDirect(newVertex.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(newVertex);
        return buffer;
    }


    @Override
    public void a(int width, int height) {
        // 不改变宽高
        super.a(width, height);
        targetWidth = 2016;
        targetHeight = 1344;
    }
    @Override
    protected void b() {
        if ( u_2 != -1 ) {
            GLES20.glEnableVertexAttribArray(u_2);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, w);
        GLES20.glUniform1i(c(v), 3);
        if (u_2 != -1) {
            x.position(0);
            // Built anew on each call from four fixed corners, one per strip vertex.
            texCoordBuffer = toBuffer(new float[]{//
                    1f, 0f,//
                    1f, 1f,//
                    0f, 0f,//
                    0f, 1f,//
            });
            GLES20.glVertexAttribPointer(u_2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        }
    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(k_2);
        n();
        if ( ! r ) {
            return;
        }

        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(l, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(l);
        textureBuffer.position(0);

        // stretch the coordinates so that the first input sits inside fixed margins of the frame
        float scaleA = (1f/(1f-0.109375f-0.103422625f));
        // scaleB ≈ 1.4369 gives offsetT ≈ -0.1483 and offsetB ≈ 1.2887, so the image spans about
        // 10.32% to 79.91% on its axis.
        float scaleB = (1f/(1f-0.103174604f-0.200892858f));
        float offsetL = -0.109375f *(scaleA);
        float offsetT = -0.103174604f*(scaleB);
        float offsetR = offsetL+scaleA;
        float offsetB = offsetT+scaleB;
        // Each pair puts the top/bottom value first, so texture x follows the scaleB range and y
        // follows the scaleA range.
        float[] buff = new float[]{//
                offsetT, offsetL,//
                offsetB, offsetL,//
                offsetT, offsetR,//
                offsetB, offsetR,//
        };
        texCoordBuffer = toBuffer(buff);
        GLES20.glVertexAttribPointer(o, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(o);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(c(m), 0);
        }
        // Must come after glUseProgram and before glDrawArrays so the bindings it makes apply to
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
        // Re-sends the stored weight after super.c() so a value set earlier takes effect again.
        setOverPercent(overPercent);
    }

    /**
     * Also keeps the value so c() can send it again.
     */
    public void setOverPercent(float overPercent) {
        this.overPercent = overPercent;
        a(overPercentLocation, this.overPercent);
    }

    @Override
    public void a(Bitmap bitmap) {
        super.a(bitmap);
        height = bitmap.getHeight();
        width = bitmap.getWidth();
    }
}
