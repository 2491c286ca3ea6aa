/*
 * Soft-lights a sky gradient onto each frame in a fragment shader. The blend is weighted per pixel
 * by the gradient's own alpha and by one strength value, which c() hands on again after super.c().
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Tints the sky: the sky gradient bitmap (setBitmap), upright over the frame, is soft-lit onto
 * the picture where it is opaque; h_ sets how strongly (0..1).
 */
public class SkyFilter extends GPUImageTwoInputFilter {
    /**
     * Soft light with sky 0.5 returns the base unchanged, while sky 1 gives 2b − b², so base 0.5
     * becomes 0.75. Where the sky alpha is 0 the picture is untouched whatever the strength. The
     * sky is read with y flipped.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 sky = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n"
            + "    lowp vec3 soft = (1.0 - 2.0 * sky.rgb) * base.rgb * base.rgb + 2.0 * sky.rgb * base.rgb;\n"
            + "    gl_FragColor = vec4(mix(base.rgb, soft, sky.a * intensity), base.a);\n"
            + "}\n";

    private final int intensityHandle;
    private float intensity = 1f;

    public SkyFilter() {
        super(FRAGMENT_SHADER);
        intensityHandle = a("intensity");
    }

    @Override
    public void c() {
        super.c();
        h_(intensity);
    }

    /**
     * Strength of the tint, 0 (none) to 1.
     */
    public void h_(float intensity) {
        this.intensity = intensity;
        a(intensityHandle, intensity);
    }
}
