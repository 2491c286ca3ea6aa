/*
 * Places one overlay texture in a box over the frame and blends it in a fragment shader, either
 * mixed in by alpha or screen-blended. Each setter stores its value and hands it on, and place()
 * rebuilds the box from mode, position and both aspect ratios whenever one of them changes. c()
 * hands every stored value on again after super.c(), so settings made earlier still take effect.
 * Matrix and box uploads are queued with runOnDraw and run at draw time.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Lays a texture over the picture: dust (position 0, the whole frame, blended by its alpha) or a
 * light leak coming in from one side (1 left, 2 right, 3 bottom, added as light with a screen
 * blend). setMode picks the size of the overlay, 0 largest to 3 smallest; the overlay keeps its
 * own proportions against the frame's (setAspectRatio, width / height) and is turned by
 * setMatrix about the frame centre. e_ sets how strongly it shows (0..1).
 */
public class TextureOverlayFilter extends GPUImageTwoInputFilter {
    /**
     * Each pixel is turned about the centre, then mapped into the box as 0..1, and pixels outside
     * the box keep the picture. In the screen blend the overlay, scaled by amount, is added as
     * light: base 0.5, overlay 1 and amount 0.5 give 1 − 0.5 × 0.5 = 0.75.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform highp mat4 overlayMatrix;\n"
            + "uniform highp vec4 overlayRect;\n"
            + "uniform lowp float intensity;\n"
            + "uniform lowp float screenBlend;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 turned = (overlayMatrix * vec4(textureCoordinate - 0.5, 0.0, 1.0)).xy + 0.5;\n"
            + "    highp vec2 at = (turned - overlayRect.xy) / (overlayRect.zw - overlayRect.xy);\n"
            + "    if (at.x < 0.0 || at.x > 1.0 || at.y < 0.0 || at.y > 1.0) {\n"
            + "        gl_FragColor = base;\n"
            + "        return;\n"
            + "    }\n"
            + "    lowp vec4 over = texture2D(inputImageTexture2, vec2(at.x, 1.0 - at.y));\n"
            + "    lowp float amount = over.a * intensity;\n"
            + "    lowp vec3 screen = 1.0 - (1.0 - base.rgb) * (1.0 - over.rgb * amount);\n"
            + "    lowp vec3 laid = mix(base.rgb, over.rgb, amount);\n"
            + "    gl_FragColor = vec4(mix(laid, screen, screenBlend), base.a);\n"
            + "}\n";

    private final int matrixHandle;
    private final int rectHandle;
    private final int intensityHandle;
    private final int screenHandle;
    private float intensity;
    /**
     * Held as a copy so c() can upload it again. It starts as identity.
     */
    private float[] matrix = new float[16];
    private int position;
    private int mode;
    private float aspectRatio = 1f;
    private float overlayAspect = 1f;

    public TextureOverlayFilter(float intensity) {
        super(FRAGMENT_SHADER);
        this.intensity = intensity;
        Matrix.setIdentityM(matrix, 0);
        matrixHandle = a("overlayMatrix");
        rectHandle = a("overlayRect");
        intensityHandle = a("intensity");
        screenHandle = a("screenBlend");
    }

    @Override
    public void c() {
        super.c();
        e_(intensity);
        setMatrix(matrix);
        a(screenHandle, position == 0 ? 0f : 1f);
        place();
    }

    /**
     * Turn of the overlay about the frame centre (4x4, column-major).
     */
    public void setMatrix(float[] matrix) {
        // A new array is made on each call, so later changes to the caller's array cannot alter
        // what the queued upload sends. A null or short array falls back to identity.
        final float[] copy = new float[16];
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, copy, 0, 16);
        } else {
            Matrix.setIdentityM(copy, 0);
        }
        this.matrix = copy;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(c(matrixHandle), 1, false, copy, 0);
            }
        });
    }

    /**
     * Size step of the overlay, 0 (largest) to 3.
     */
    public void setMode(int mode) {
        this.mode = mode;
        place();
    }

    /**
     * The overlay and the side it comes from: 0 whole frame, 1 left, 2 right, 3 bottom.
     */
    public void setOverlay(Bitmap bitmap, int position) {
        this.position = position;
        // A null, recycled or zero-height bitmap keeps the previous overlayAspect, which also
        // avoids dividing by zero.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {
            overlayAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        a(bitmap);
        a(screenHandle, position == 0 ? 0f : 1f);
        place();
    }

    /**
     * The frame's width / height.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        place();
    }

    public void e_(float intensity) {
        this.intensity = intensity;
        a(intensityHandle, intensity);
    }

    /**
     * The overlay's box in texture coordinates (y up): left, bottom, right, top.
     */
    private void place() {
        // Mode is clamped to 0..3, so scale is 1, 0.85, 0.7 or 0.55.
        float scale = 1f - 0.15f * Math.max(0, Math.min(3, mode));
        // overlay width and height in frame units when it spans the frame's height or width
        float widthForFullHeight = Math.min(1f, scale * overlayAspect / aspectRatio);
        // Example: an overlay with aspect 0.5 on a 4:3 frame at mode 0 gives widthForFullHeight =
        // 0.5 / 1.333 ≈ 0.375 of the width. Both values are capped at 1, so the box stays inside
        // the frame.
        float heightForFullWidth = Math.min(1f, scale * aspectRatio / overlayAspect);
        final float[] rect;
        switch (position) {
            case 1:
                rect = new float[]{0f, 0f, widthForFullHeight, 1f};
                break;
            case 2:
                rect = new float[]{1f - widthForFullHeight, 0f, 1f, 1f};
                break;
            case 3:
                rect = new float[]{0f, 0f, 1f, heightForFullWidth};
                break;
            // Any position other than 1 to 3 gets a centred box that ignores both aspect ratios.
            // Mode 3 gives margin 0.225 and a box from 0.225 to 0.775 on each axis.
            default:
                float margin = (1f - scale) / 2f;
                rect = new float[]{margin, margin, 1f - margin, 1f - margin};
                break;
        }
        // rect is new on each call, so the queued upload sends the values of this call.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4f(c(rectHandle), rect[0], rect[1], rect[2], rect[3]);
            }
        });
    }
}
