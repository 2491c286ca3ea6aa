/*
 * Builds a 3x3 matrix on the CPU from the rotation, keystone and frame size, and sends it as
 * uniforms, with the mirror mode and axis, through a task that update queues. Every setter and
 * both overrides call update, so the shader always gets the latest values. The fragment shader
 * first folds the output coordinate for the mirror, then maps it through the matrix with a divide
 * by z for perspective, and paints black wherever the point lands outside the source.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.e;

/**
 * The geometry effects of the edit screen in one pass, the frame keeping its size: quarter turns
 * and a fine rotation (ROTATE), horizontal and vertical perspective (keystone), and a mirror that
 * folds one half of the picture onto the other about an axis. A turned or tilted frame is zoomed
 * just enough to cover the output, so no empty corners show.
 */
public class TransformFilter extends e {

    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp mat3 transform;\n"
            + "uniform highp vec2 mirror;\n"
            + "void main() {\n"
            + "    highp vec2 at = textureCoordinate;\n"
            + "    if (mirror.x == 1.0 && at.x > mirror.y) at.x = 2.0 * mirror.y - at.x;\n"
            + "    else if (mirror.x == 2.0 && at.x < mirror.y) at.x = 2.0 * mirror.y - at.x;\n"
            + "    else if (mirror.x == 3.0 && at.y < mirror.y) at.y = 2.0 * mirror.y - at.y;\n"
            + "    else if (mirror.x == 4.0 && at.y > mirror.y) at.y = 2.0 * mirror.y - at.y;\n"
            + "    highp vec3 source = transform * vec3(at, 1.0);\n"
            + "    highp vec2 point = source.xy / source.z;\n"
            + "    if (point.x < 0.0 || point.x > 1.0 || point.y < 0.0 || point.y > 1.0) {\n"
            + "        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "    } else {\n"
            + "        gl_FragColor = texture2D(inputImageTexture, point);\n"
            + "    }\n"
            + "}\n";

    /** Mirror modes: the left half shown on the right, the right on the left, top down, bottom up. */
    public static final int MIRROR_NONE = 0;
    public static final int MIRROR_LEFT = 1;
    public static final int MIRROR_RIGHT = 2;
    public static final int MIRROR_TOP = 3;
    public static final int MIRROR_BOTTOM = 4;

    private final int transformHandle;
    private final int mirrorHandle;

    private int quarterTurns;
    private float angle;
    private float horizontal;
    private float vertical;
    private int mirrorMode;
    private float mirrorAxis = 0.5f;

    public TransformFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        transformHandle = a("transform");
        mirrorHandle = a("mirror");
    }

    /**
     * Turns: quarter turns clockwise (0..3) plus angle degrees.
     */
    public void setRotation(int quarterTurns, float angle) {
        // Kept in 0..3 even for negative input: -1 gives ((-1 % 4) + 4) % 4 = 3.
        this.quarterTurns = ((quarterTurns % 4) + 4) % 4;
        this.angle = angle;
        update();
    }

    /**
     * Keystone: each from -1 to 1, 0 leaving the frame flat.
     */
    public void setPerspective(float horizontal, float vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        update();
    }

    /**
     * The mirror mode (MIRROR_*) and the axis it folds about, 0..1 across the frame.
     */
    public void setMirror(int mode, float axis) {
        this.mirrorMode = mode;
        this.mirrorAxis = axis;
        update();
    }

    @Override
    public void c() {
        super.c();
        update();
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        update();
    }

    private void update() {
        // The values are copied into finals now, so the queued task sends the state as of this
        // call even if the setters run again before the draw.
        final float[] matrix = buildMatrix(p(), q());
        final float mode = mirrorMode;
        final float axis = mirrorAxis;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(c(transformHandle), 1, false, matrix, 0);
                GLES20.glUniform2f(c(mirrorHandle), mode, axis);
            }
        });
    }

    /**
     * Output texture coordinates to source ones, column-major for GL: the output point is put in
     * pixels about the centre, scaled down by the cover zoom, turned back, put in parts of the
     * frame about the centre, tilted by the keystone and moved back to 0..1.
     */
    float[] buildMatrix(int width, int height) {
        // Sizes of zero or less count as 1, so nothing divides by zero.
        double w = width > 0 ? width : 1;
        double h = height > 0 ? height : 1;
        double radians = Math.toRadians(quarterTurns * 90.0 + angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // The zoom the turned frame's bounding box needs to fill the output: 1920x1080 at a
        // quarter turn gives max(1080 / 1920, 1920 / 1080) = 1.78, and at 0 degrees it is 1.
        double cover = Math.max((w * Math.abs(cos) + h * Math.abs(sin)) / w,
                (w * Math.abs(sin) + h * Math.abs(cos)) / h);
        double ph = horizontal * 0.3;
        double pv = vertical * 0.3;
        // Keystone adds zoom: horizontal 1 gives ph 0.3 and multiplies cover by 1.3.
        cover *= 1.0 + Math.max(Math.abs(ph), Math.abs(pv));

        // Each step multiplies on the left, so the steps apply to a point in the order written.
        double[][] m = translate(-0.5, -0.5);
        m = multiply(scale(w, h), m);
        m = multiply(scale(1.0 / cover, 1.0 / cover), m);
        m = multiply(new double[][]{{cos, sin, 0}, {-sin, cos, 0}, {0, 0, 1}}, m);
        m = multiply(scale(1.0 / w, 1.0 / h), m);
        // The bottom row makes z = ph * x + pv * y + 1 on the centred coordinates, and the shader
        // divides by it.
        m = multiply(new double[][]{{1, 0, 0}, {0, 1, 0}, {ph, pv, 1}}, m);
        // Applied after the tilt, this adds 0.5 * z, so after the shader's divide the point moves
        // back by exactly 0.5.
        m = multiply(translate(0.5, 0.5), m);
        float[] columns = new float[9];
        for (int column = 0; column < 3; column++) {
            for (int row = 0; row < 3; row++) {
                // GL expects column-major order when transpose is false, so m[row][column] is
                // stored at column * 3 + row.
                columns[column * 3 + row] = (float) m[row][column];
            }
        }
        return columns;
    }

    private static double[][] translate(double x, double y) {
        return new double[][]{{1, 0, x}, {0, 1, y}, {0, 0, 1}};
    }

    private static double[][] scale(double x, double y) {
        return new double[][]{{x, 0, 0}, {0, y, 0}, {0, 0, 1}};
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] result = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    result[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return result;
    }
}
