/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.l: the
 * saturation filter. c(v) sets the saturation: 0 is grey, 1 leaves the image as it is, above 1
 * makes the colours stronger. */
package jp.co.cyberagent.android.gpuimage;

public class l extends e {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luma = dot(color.rgb, vec3(0.2126, 0.7152, 0.0722));\n"
            + "    gl_FragColor = vec4(clamp(mix(vec3(luma), color.rgb, saturation), 0.0, 1.0), color.a);\n"
            + "}\n";

    private final int saturationHandle;
    private float saturation = 1f;

    public l() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        saturationHandle = a("saturation");
    }

    @Override
    public void c() {
        super.c();
        c(saturation);
    }

    /** setSaturation. */
    public void c(float saturation) {
        this.saturation = saturation;
        a(saturationHandle, saturation);
    }
}
