/*
 * A two-input shader filter: input one is the picture, input two is the stamp bitmap, and
 * stampRect is a box in texture space. Inside the box the stamp is stretched in; everywhere else
 * the picture passes through unchanged. placeStamp recomputes the box from the margins, the
 * stamp's width-to-height ratio and p()/q(). It queues the uniform write with runOnDraw, so the
 * write happens on the GL thread just before the next draw. Each override below runs placeStamp
 * after its super call, so the queued box always reflects the latest values.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * The date stamp: the stamp bitmap (setBitmap; its text on a transparent ground) is drawn upright
 * in the bottom right corner, a third of the frame wide, over the picture.
 */
public class DateFilter extends GPUImageTwoInputFilter {
    /**
     * Stamp width and margins, as parts of the frame width.
     */
    private static final float STAMP_WIDTH = 0.3f;
    private static final float MARGIN = 0.04f;

    /**
     * at maps stampRect onto 0..1. The stamp is sampled with y flipped and blended in by its
     * alpha, while the output keeps the picture's own alpha, so a stamp pixel with alpha 0 leaves
     * the picture as it was.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform highp vec4 stampRect;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 at = (textureCoordinate - stampRect.xy) / (stampRect.zw - stampRect.xy);\n"
            + "    if (at.x < 0.0 || at.x > 1.0 || at.y < 0.0 || at.y > 1.0) {\n"
            + "        gl_FragColor = base;\n"
            + "    } else {\n"
            + "        lowp vec4 stamp = texture2D(inputImageTexture2, vec2(at.x, 1.0 - at.y));\n"
            + "        gl_FragColor = vec4(mix(base.rgb, stamp.rgb, stamp.a), base.a);\n"
            + "    }\n"
            + "}\n";

    private final int rectHandle;
    /**
     * Width over height of the stamp bitmap. It is 4 until a bitmap with a positive height
     * arrives; a null, recycled or zero-height bitmap keeps the last value.
     */
    private float stampAspect = 4f;

    public DateFilter() {
        super(FRAGMENT_SHADER);
        rectHandle = a("stampRect");
    }

    @Override
    public void c() {
        super.c();
        placeStamp();
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        placeStamp();
    }

    @Override
    public void a(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {
            stampAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        super.a(bitmap);
        placeStamp();
    }

    /**
     * The stamp's box in texture coordinates (y up): left, bottom, right, top.
     */
    private void placeStamp() {
        // Example: p()=3, q()=4 and stampAspect 4 give frameAspect 0.75. The box runs from x 0.66
        // to 0.96, bottom is 0.04*0.75=0.03, and top is 0.03+0.3/4*0.75=0.08625. Only the vertical
        // terms scale by frameAspect, and a p() or q() of 0 falls back to 1.
        float frameAspect = p() > 0 && q() > 0 ? (float) p() / q() : 1f;
        final float right = 1f - MARGIN;
        final float left = right - STAMP_WIDTH;
        final float bottom = MARGIN * frameAspect;
        final float top = bottom + STAMP_WIDTH / stampAspect * frameAspect;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4f(c(rectHandle), left, bottom, right, top);
            }
        });
    }
}
