/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.n: the
 * tone-curve filter. a(points) takes control points (x = input, y = output, both 0..1); a smooth
 * monotone curve through them (cubic Hermite with Fritsch-Carlson slopes) is sampled at 256 levels
 * into a 256x1 texture that the shader looks each of red, green and blue up in. The initial curve is
 * the identity. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class n extends e {
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D curveTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec3 at = color.rgb * (255.0 / 256.0) + 0.5 / 256.0;\n"
            + "    gl_FragColor = vec4(texture2D(curveTexture, vec2(at.r, 0.5)).r,\n"
            + "            texture2D(curveTexture, vec2(at.g, 0.5)).g,\n"
            + "            texture2D(curveTexture, vec2(at.b, 0.5)).b, color.a);\n"
            + "}\n";

    private final int curveHandle;
    private int curveTexture = -1;
    private volatile byte[] curve;

    public n() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        curveHandle = a("curveTexture");
        a(new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)});
    }

    @Override
    public void c() {
        super.c();
        queueUpload();
    }

    /** setRgbCompositeControlPoints. */
    public void a(PointF[] points) {
        float[] levels = sampleCurve(points);
        byte[] pixels = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            byte value = (byte) Math.round(levels[i] * 255f);
            pixels[i * 4] = value;
            pixels[i * 4 + 1] = value;
            pixels[i * 4 + 2] = value;
            pixels[i * 4 + 3] = (byte) 255;
        }
        curve = pixels;
        queueUpload();
    }

    @Override
    protected void b() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
        GLES20.glUniform1i(c(curveHandle), 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (curveTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{curveTexture}, 0);
            curveTexture = -1;
        }
    }

    private void queueUpload() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                byte[] pixels = curve;
                if (pixels == null) {
                    return;
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                if (curveTexture == -1) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    curveTexture = ids[0];
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                    OpenGlUtils.setTextureParameters();
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                }
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels));
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        });
    }

    /** The curve through the points at x = 0/255 .. 255/255, clamped to 0..1. */
    static float[] sampleCurve(PointF[] points) {
        // This stub fits a monotone cubic Hermite curve, which never rises above or dips below its
        // neighbouring control points, whereas GPUImage's tone-curve filter fits a natural cubic
        // spline that can overshoot between points; curves with steep or uneven control points can
        // therefore give different levels here than in the library.
        List<PointF> sorted = new ArrayList<>();
        if (points != null) {
            for (PointF point : points) {
                if (point != null) {
                    sorted.add(new PointF(clamp(point.x), clamp(point.y)));
                }
            }
        }
        PointF[] pts = sorted.toArray(new PointF[0]);
        Arrays.sort(pts, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                return Float.compare(a.x, b.x);
            }
        });
        // drop points that repeat an x
        List<PointF> unique = new ArrayList<>();
        for (PointF point : pts) {
            if (unique.isEmpty() || point.x > unique.get(unique.size() - 1).x) {
                unique.add(point);
            }
        }
        float[] levels = new float[256];
        int count = unique.size();
        if (count < 2) {
            for (int i = 0; i < 256; i++) {
                levels[i] = count == 1 ? unique.get(0).y : i / 255f;
            }
            return levels;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = unique.get(i).x;
            ys[i] = unique.get(i).y;
        }
        // secant slopes, then tangents limited so that the curve stays monotone between points
        float[] secants = new float[count - 1];
        for (int i = 0; i < count - 1; i++) {
            secants[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]);
        }
        float[] tangents = new float[count];
        tangents[0] = secants[0];
        tangents[count - 1] = secants[count - 2];
        for (int i = 1; i < count - 1; i++) {
            tangents[i] = secants[i - 1] * secants[i] <= 0f ? 0f : (secants[i - 1] + secants[i]) / 2f;
        }
        for (int i = 0; i < count - 1; i++) {
            if (secants[i] == 0f) {
                tangents[i] = 0f;
                tangents[i + 1] = 0f;
                continue;
            }
            float alpha = tangents[i] / secants[i];
            float beta = tangents[i + 1] / secants[i];
            float length = alpha * alpha + beta * beta;
            if (length > 9f) {
                float tau = 3f / (float) Math.sqrt(length);
                tangents[i] = tau * alpha * secants[i];
                tangents[i + 1] = tau * beta * secants[i];
            }
        }
        int segment = 0;
        for (int i = 0; i < 256; i++) {
            float xv = i / 255f;
            float yv;
            if (xv <= xs[0]) {
                yv = ys[0];
            } else if (xv >= xs[count - 1]) {
                yv = ys[count - 1];
            } else {
                while (xv > xs[segment + 1]) {
                    segment++;
                }
                float h = xs[segment + 1] - xs[segment];
                float s = (xv - xs[segment]) / h;
                float s2 = s * s;
                float s3 = s2 * s;
                yv = (2f * s3 - 3f * s2 + 1f) * ys[segment]
                        + (s3 - 2f * s2 + s) * h * tangents[segment]
                        + (-2f * s3 + 3f * s2) * ys[segment + 1]
                        + (s3 - s2) * h * tangents[segment + 1];
            }
            levels[i] = clamp(yv);
        }
        return levels;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
