/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.e: the
 * pass-through filter and the common filter type of the nomo/onetake camera code (see GPUImageFilter
 * for j() = init, k() = destroy, m(), a(w, h), a(tex, cube, coords)). Its shader has two float
 * uniforms: i_(v) sets an offset added to the colour (0 at creation) and f_(v) a gain that scales it
 * (1 at creation), so with the defaults it passes the image through unchanged. The filters that
 * extend e use their own shaders, where these two uniforms do not exist and are ignored. */
package jp.co.cyberagent.android.gpuimage;

public class e extends GPUImageFilter {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float offset;\n"
            + "uniform lowp float gain;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb * gain + offset, 0.0, 1.0), color.a);\n"
            + "}\n";

    private final int offsetHandle;
    private final int gainHandle;
    private float offset = 0f;
    private float gain = 1f;

    public e() {
        this(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public e(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        offsetHandle = a("offset");
        gainHandle = a("gain");
    }

    @Override
    public void c() {
        super.c();
        a(offsetHandle, offset);
        a(gainHandle, gain);
    }

    /** Offset added to each colour channel. */
    public void i_(float value) {
        offset = value;
        a(offsetHandle, value);
    }

    /** Gain each colour channel is multiplied by. */
    public void f_(float value) {
        gain = value;
        a(gainHandle, value);
    }
}
