/*
 * Overlay-blends a grain texture onto each frame in a fragment shader, with one strength value
 * kept in Java and handed to the shader again whenever c() runs, so the last value set survives.
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Film grain: the grain bitmap (setBitmap, mid grey where there is no grain), stretched over the
 * frame, is overlay-blended onto the picture; c_ sets how strongly (0..1).
 */
public class GrainFilter extends GPUImageTwoInputFilter {
    /**
     * Overlay darkens where the picture is below 0.5 and brightens above it, and grain at 0.5
     * leaves it unchanged: base 0.3 gives 2 × 0.3 × 0.5 = 0.3. The grain is read with y flipped.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 grain = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).rgb;\n"
            + "    lowp vec3 low = 2.0 * base.rgb * grain;\n"
            + "    lowp vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - grain);\n"
            + "    lowp vec3 overlay = mix(low, high, step(0.5, base.rgb));\n"
            + "    gl_FragColor = vec4(mix(base.rgb, overlay, intensity), base.a);\n"
            + "}\n";

    private final int intensityHandle;
    /**
     * Starts at 1, full grain, until c_ is called.
     */
    private float intensity = 1f;

    public GrainFilter() {
        super(FRAGMENT_SHADER);
        intensityHandle = a("intensity");
    }

    @Override
    public void c() {
        super.c();
        c_(intensity);
    }

    /**
     * Strength of the grain, 0 (none) to 1.
     */
    public void c_(float intensity) {
        this.intensity = intensity;
        a(intensityHandle, intensity);
    }
}
