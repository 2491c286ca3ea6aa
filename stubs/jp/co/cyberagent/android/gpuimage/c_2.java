/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.c_2
 * (the renamer's suffix): the beautify (skin smoothing) filter. Each pixel is averaged
 * with sixteen samples on two rings around it, each weighted by how close its colour is, so edges are
 * kept while flat areas smooth out; d(level) mixes that result in (0 = off, 1 = fully smoothed). */
package jp.co.cyberagent.android.gpuimage;

public class c_2 extends e {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform lowp float level;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 sum = color.rgb;\n"
            + "    mediump float total = 1.0;\n"
            + "    for (int i = 0; i < 16; i++) {\n"
            + "        highp float angle = float(i) * 0.7853982 + (i < 8 ? 0.0 : 0.3926991);\n"
            + "        highp float radius = i < 8 ? 2.0 : 4.0;\n"
            + "        highp vec2 at = textureCoordinate + vec2(cos(angle), sin(angle)) * radius * texelSize;\n"
            + "        mediump vec3 near = texture2D(inputImageTexture, at).rgb;\n"
            + "        mediump float weight = max(0.0, 1.0 - 4.0 * distance(near, color.rgb));\n"
            + "        sum += near * weight;\n"
            + "        total += weight;\n"
            + "    }\n"
            + "    gl_FragColor = vec4(mix(color.rgb, sum / total, level), color.a);\n"
            + "}\n";

    private final int levelHandle;
    private final int texelSizeHandle;
    private float level;

    public c_2() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        levelHandle = a("level");
        texelSizeHandle = a("texelSize");
    }

    @Override
    public void c() {
        super.c();
        d(level);
        pushTexelSize();
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        pushTexelSize();
    }

    /** Beautify level, 0..1. */
    public void d(float level) {
        this.level = level;
        a(levelHandle, level);
    }

    private void pushTexelSize() {
        if (p() > 0 && q() > 0) {
            setFloatVec2(texelSizeHandle, 1f / p(), 1f / q());
        }
    }
}
