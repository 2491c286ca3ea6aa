/*
 * Splits red and blue apart around the frame centre in a fragment shader. The shift grows with
 * distance from the centre and with one intensity value, which c() hands on again after super.c().
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.e;

/**
 * A cheap lens's colour fringes: red is taken a little further out from the centre and blue a
 * little further in, more towards the edges; setIntensity sets how far (0..1).
 */
public class PrismFilter extends e {
    /**
     * At a corner, intensity 1 gives an offset of 0.5 × 0.02 = 0.01, so red is read 0.01 further
     * out and blue 0.01 further in. At the centre the offset is 0, so there is no fringe.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float intensity;\n"
            + "void main() {\n"
            + "    highp vec2 offset = (textureCoordinate - 0.5) * 0.02 * intensity;\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float red = texture2D(inputImageTexture, textureCoordinate + offset).r;\n"
            + "    lowp float blue = texture2D(inputImageTexture, textureCoordinate - offset).b;\n"
            + "    gl_FragColor = vec4(red, base.g, blue, base.a);\n"
            + "}\n";

    private final int intensityHandle;
    /**
     * Starts at 0, so the picture is unchanged until setIntensity is called.
     */
    private float intensity;

    public PrismFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        intensityHandle = a("intensity");
    }

    @Override
    public void c() {
        super.c();
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        a(intensityHandle, intensity);
    }
}
