/*
 * Blends between the sharp picture and a 5×5 box blur in a fragment shader, weighted by each
 * pixel's distance from a line through the centre. Each setter stores its value and hands it on,
 * and c() hands them all on again after super.c(). texelSize is recomputed both there and after
 * a(width, height), since it is derived from p() and q().
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.e;

/**
 * Tilt-shift: a sharp band through the centre (setCenter, at setAngle radians, setFocusWidth wide)
 * with the picture blurred more and more beyond it, reaching full blur setFalloff further out.
 * setBlurSize scales the blur radius, in pixels. Distances are parts of the frame.
 */
public class TiltShiftFilter extends e {
    /**
     * Angle 0 gives across = (0, 1), a horizontal sharp band measured vertically. With the default
     * width 0.3 and falloff 1, pixels within 0.15 of the centre stay sharp. At the top edge,
     * distance 0.5, smoothstep gets t = 0.35 and gives a blur weight of about 0.28. The 25 samples
     * weigh the same, and blurSize 2 spaces them 2 × texelSize apart.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform highp float blurSize;\n"
            + "uniform highp vec2 center;\n"
            + "uniform highp float angle;\n"
            + "uniform highp float focusWidth;\n"
            + "uniform highp float falloff;\n"
            + "void main() {\n"
            + "    lowp vec4 sharp = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 stepSize = texelSize * blurSize;\n"
            + "    lowp vec4 blurred = vec4(0.0);\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            blurred += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * stepSize);\n"
            + "        }\n"
            + "    }\n"
            + "    blurred /= 25.0;\n"
            + "    highp vec2 across = vec2(-sin(angle), cos(angle));\n"
            + "    highp float distance = abs(dot(textureCoordinate - center, across));\n"
            + "    highp float amount = smoothstep(focusWidth * 0.5, focusWidth * 0.5 + falloff, distance);\n"
            + "    gl_FragColor = mix(sharp, blurred, amount);\n"
            + "}\n";

    private final int texelSizeHandle;
    private final int blurSizeHandle;
    private final int centerHandle;
    private final int angleHandle;
    private final int focusWidthHandle;
    private final int falloffHandle;
    private float blurSize = 1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float angle;
    private float focusWidth = 0.3f;
    private float falloff = 1f;

    public TiltShiftFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        texelSizeHandle = a("texelSize");
        blurSizeHandle = a("blurSize");
        centerHandle = a("center");
        angleHandle = a("angle");
        focusWidthHandle = a("focusWidth");
        falloffHandle = a("falloff");
    }

    @Override
    public void c() {
        super.c();
        setBlurSize(blurSize);
        setCenter(centerX, centerY);
        setAngle(angle);
        setFocusWidth(focusWidth);
        setFalloff(falloff);
        pushTexelSize();
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        pushTexelSize();
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        a(blurSizeHandle, blurSize);
    }

    public void setCenter(final float x, final float y) {
        centerX = x;
        centerY = y;
        setFloatVec2(centerHandle, x, y);
    }

    public void setAngle(float angle) {
        this.angle = angle;
        a(angleHandle, angle);
    }

    public void setFocusWidth(float focusWidth) {
        this.focusWidth = focusWidth;
        a(focusWidthHandle, focusWidth);
    }

    public void setFalloff(float falloff) {
        this.falloff = falloff;
        a(falloffHandle, falloff);
    }

    private void pushTexelSize() {
        // Both must be positive, so the divisions never divide by zero; otherwise the earlier
        // texelSize stays. Example: p() 1000 and q() 500 give (0.001, 0.002).
        if (p() > 0 && q() > 0) {
            setFloatVec2(texelSizeHandle, 1f / p(), 1f / q());
        }
    }
}
