/* Stand-in for GPUImage 1.x's GPUImageTwoInputFilter as the app's obfuscated fork has it
 * (jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter): a filter whose fragment shader also
 * reads a second image, a Bitmap uploaded to texture unit 3 as "inputImageTexture2" with its own
 * coordinates "inputTextureCoordinate2"/"textureCoordinate2". Fork names: a(Bitmap) = setBitmap,
 * fields u_2 = second coordinate attribute, v = uniform handle of inputImageTexture2 (resolve with
 * c(v)), w = second texture id (-1 before upload), x = second coordinates (upright, whole image). */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}\n";

    /** Location of the "inputTextureCoordinate2" attribute. */
    protected int u_2 = -1;
    /** Uniform handle of "inputImageTexture2". */
    protected int v;
    /** Texture holding the second image, -1 until it is uploaded. */
    protected int w = -1;
    /** Texture coordinates of the second image (four x,y float pairs, native order). */
    protected ByteBuffer x;

    private Bitmap bitmap;
    private Bitmap uploadedBitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        v = a("inputImageTexture2");
        // These coordinates stay upright, while the library's setRotation can rotate or flip them.
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        x = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder());
        x.asFloatBuffer().put(coords);
    }

    @Override
    public void a() {
        super.a();
        u_2 = GLES20.glGetAttribLocation(k_2, "inputTextureCoordinate2");
        if (u_2 != -1) {
            GLES20.glEnableVertexAttribArray(u_2);
        }
    }

    @Override
    public void c() {
        super.c();
        // after a re-init the texture has to be made again
        queueUpload();
    }

    public void setBitmap(Bitmap bitmap) {
        a(bitmap);
    }

    /** setBitmap: keeps the bitmap and uploads it on the GL thread before the next draw. */
    public void a(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        queueUpload();
    }

    @Override
    protected void b() {
        if (u_2 != -1) {
            GLES20.glEnableVertexAttribArray(u_2);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, w);
        GLES20.glUniform1i(c(v), 3);
        if (u_2 != -1) {
            x.position(0);
            GLES20.glVertexAttribPointer(u_2, 2, GLES20.GL_FLOAT, false, 0, x);
        }
    }

    @Override
    protected void onDestroy() {
        if (w != -1) {
            GLES20.glDeleteTextures(1, new int[]{w}, 0);
            w = -1;
        }
        uploadedBitmap = null;
    }

    private void queueUpload() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                Bitmap source = bitmap;
                // A different bitmap replaces the texture here, while the library uploads only
                // while no second texture exists, so a bitmap set after the first upload is not
                // shown there.
                if (source == null || source.isRecycled() || (w != -1 && uploadedBitmap == source)) {
                    return;
                }
                if (w != -1) {
                    GLES20.glDeleteTextures(1, new int[]{w}, 0);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                w = OpenGlUtils.loadTexture(source, OpenGlUtils.NO_TEXTURE, false);
                uploadedBitmap = source;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        });
    }
}
