/*
 * Multiplies each frame by a shading texture in a fragment shader, blended by one strength value
 * that c() hands on again after super.c().
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Darkens the edges: the picture is multiplied by the vignette bitmap (setBitmap, white in the
 * middle, darker towards the edges) stretched over the frame; b_ sets how strongly (0..1).
 */
public class VignetteFilter extends GPUImageTwoInputFilter {
    /**
     * Shade 1 keeps a pixel, and shade 0.5 at strength 0.5 gives mix(b, 0.5b, 0.5) = 0.75b, so
     * base 0.8 becomes 0.6. Strength 0 leaves the picture as is. The shade is read with y flipped.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 shade = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).rgb;\n"
            + "    gl_FragColor = vec4(mix(base.rgb, base.rgb * shade, intensity), base.a);\n"
            + "}\n";

    private final int intensityHandle;
    /**
     * Starts at 1, so the full vignette shows until b_ is called.
     */
    private float intensity = 1f;

    public VignetteFilter() {
        super(FRAGMENT_SHADER);
        intensityHandle = a("intensity");
    }

    @Override
    public void c() {
        super.c();
        b_(intensity);
    }

    /**
     * Strength of the vignette, 0 (none) to 1.
     */
    public void b_(float intensity) {
        this.intensity = intensity;
        a(intensityHandle, intensity);
    }
}
