/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.m: the
 * sharpen filter. c(v) sets the strength: 0 leaves the image as it is, higher values add more of the
 * difference between each pixel and its four neighbours (negative values blur). */
package jp.co.cyberagent.android.gpuimage;

public class m extends e {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform lowp float sharpness;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 dx = vec2(texelSize.x, 0.0);\n"
            + "    highp vec2 dy = vec2(0.0, texelSize.y);\n"
            + "    mediump vec3 around = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - dy).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n"
            + "    mediump vec3 sharp = color.rgb * (1.0 + 4.0 * sharpness) - around * sharpness;\n"
            + "    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), color.a);\n"
            + "}\n";

    private final int sharpnessHandle;
    private final int texelSizeHandle;
    private float sharpness;

    public m() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        sharpnessHandle = a("sharpness");
        texelSizeHandle = a("texelSize");
    }

    @Override
    public void c() {
        super.c();
        c(sharpness);
        pushTexelSize();
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        pushTexelSize();
    }

    /** setSharpness. */
    public void c(float sharpness) {
        this.sharpness = sharpness;
        a(sharpnessHandle, sharpness);
    }

    private void pushTexelSize() {
        if (p() > 0 && q() > 0) {
            setFloatVec2(texelSizeHandle, 1f / p(), 1f / q());
        }
    }
}
