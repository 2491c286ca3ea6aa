/* Stand-in for GPUImage 1.x's GPUImageFilter as the app's obfuscated fork has it
 * (jp.co.cyberagent.android.gpuimage.GPUImageFilter): a pass-through GLES 2.0 filter that compiles
 * its program from a vertex and a fragment shader and draws a textured quad. It carries the real
 * names the callers use (init, destroy, onOutputSizeChanged, onDraw) and the fork's obfuscated ones
 * that the in-app filters call or override:
 *   a() = onInit, c() = onInitialized, a(w, h) = onOutputSizeChanged, a(tex, cube, coords) = onDraw,
 *   b() = onDrawArraysPre, n() = runPendingOnDrawTasks, a(int, float) = setFloat,
 *   j() = init, k() = destroy, m() = drop leftovers after destroy, p()/q() = output width/height;
 *   fields k_2 = program, l = position attribute, o = texture-coordinate attribute,
 *   m = input-texture uniform, r = initialized, t_2 = time of the last glFinish (used by subclasses).
 * Uniforms go through handles: a(String) registers a uniform name and returns its handle, which is
 * usable before the program exists (OverPercentFilter asks in its constructor); c(handle) gives the
 * uniform's location in the current program (-1 when unknown). */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private final String vertexShader;
    private final String fragmentShader;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final List<String> uniformNames = new ArrayList<>();
    private final Map<Integer, Integer> uniformLocations = new HashMap<>();
    private int outputWidth;
    private int outputHeight;

    /** Program id (0 before init and after destroy). */
    protected int k_2;
    /** Location of the "position" attribute. */
    protected int l;
    /** Uniform handle of "inputImageTexture"; resolve it with c(m). */
    protected int m;
    /** Location of the "inputTextureCoordinate" attribute. */
    protected int o;
    /** True between init and destroy. */
    protected boolean r;
    /** Time (System.nanoTime) of the last glFinish issued by a subclass's draw. */
    protected long t_2;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        m = a("inputImageTexture");
    }

    // ---- real names ----

    /** Compiles the program and looks up its attributes; must run on the GL thread. */
    public void init() {
        a();
        r = true;
        c();
    }

    /** Deletes the program and whatever the subclass made (onDestroy). Safe to call twice. */
    public void destroy() {
        r = false;
        if (k_2 != 0) {
            GLES20.glDeleteProgram(k_2);
            k_2 = 0;
        }
        synchronized (uniformLocations) {
            uniformLocations.clear();
        }
        onDestroy();
    }

    public void onOutputSizeChanged(int width, int height) {
        a(width, height);
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        a(textureId, cubeBuffer, textureBuffer);
    }

    // ---- obfuscated names (fork) ----

    /** onInit: compile and link the program, look up the two attributes. */
    public void a() {
        k_2 = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        l = GLES20.glGetAttribLocation(k_2, "position");
        o = GLES20.glGetAttribLocation(k_2, "inputTextureCoordinate");
        synchronized (uniformLocations) {
            uniformLocations.clear();
        }
    }

    /** onInitialized: runs right after init; subclasses push their uniform values here. */
    public void c() {
    }

    /** onOutputSizeChanged. */
    public void a(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** onDraw: draws the texture (-1 = none bound) as a triangle strip of four vertices. */
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(k_2);
        n();
        if (!r) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(l, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(l);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(o, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(o);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(c(m), 0);
        }
        b();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(l);
        GLES20.glDisableVertexAttribArray(o);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** onDrawArraysPre: binds extra textures/attributes just before the draw call. */
    protected void b() {
    }

    /** runPendingOnDrawTasks: runs, on the GL thread, what was queued with runOnDraw. */
    protected void n() {
        while (true) {
            Runnable task;
            synchronized (runOnDraw) {
                task = runOnDraw.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** Registers a uniform name and returns its handle (the same handle for the same name). */
    protected int a(String uniformName) {
        synchronized (uniformNames) {
            int handle = uniformNames.indexOf(uniformName);
            if (handle < 0) {
                uniformNames.add(uniformName);
                handle = uniformNames.size() - 1;
            }
            return handle;
        }
    }

    /** The location of a handle's uniform in the current program, -1 if there is none. */
    protected int c(int handle) {
        if (k_2 == 0) {
            return -1;
        }
        String name;
        synchronized (uniformNames) {
            if (handle < 0 || handle >= uniformNames.size()) {
                return -1;
            }
            name = uniformNames.get(handle);
        }
        synchronized (uniformLocations) {
            Integer location = uniformLocations.get(handle);
            if (location == null) {
                location = GLES20.glGetUniformLocation(k_2, name);
                uniformLocations.put(handle, location);
            }
            return location;
        }
    }

    /** setFloat: the uniform is written on the GL thread before the next draw. */
    protected void a(final int handle, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The library's setFloat takes a uniform location and passes it straight to
                // glUniform1f, while here the int is a name handle resolved through c() when the
                // task runs, against the program that exists at that moment, so a write queued
                // before init still finds its uniform.
                GLES20.glUniform1f(c(handle), value);
            }
        });
    }

    /** j() = init. */
    public void j() {
        init();
    }

    /** k() = destroy. */
    public void k() {
        destroy();
    }

    /** Called after k() when a filter is thrown away: drops the tasks still queued for drawing. */
    public void m() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
        }
    }

    /** Output width as last given to a(int, int). */
    public int p() {
        return outputWidth;
    }

    /** Output height as last given to a(int, int). */
    public int q() {
        return outputHeight;
    }

    // ---- helpers for subclasses ----

    /** Hook run by destroy() after the program is deleted. */
    protected void onDestroy() {
    }

    protected void runOnDraw(Runnable task) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(task);
        }
    }

    protected void setFloatVec2(final int handle, final float x, final float y) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2f(c(handle), x, y);
            }
        });
    }
}
