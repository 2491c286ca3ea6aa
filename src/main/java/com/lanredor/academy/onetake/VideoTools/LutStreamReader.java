/*
 * Builds a colour-lookup filter. A LUT file, or the identity table, is turned into RGBA texels on
 * the CPU and held in the volatile table field. A task queued with runOnDraw uploads it as a
 * 1024x32 texture, which the override of b binds to unit 3, and the fragment shader samples it
 * twice, once for each neighbouring blue tile. setLookupSource replaces the buffer and queues
 * another upload; the texture id lives until onDestroy deletes it.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.cyberagent.android.gpuimage.e;

/**
 * A colour lookup filter over a 32x32x32 RGB table. A LUT .dat file is the table as 32768 RGB
 * byte triples (98304 bytes), red running fastest, then green, then blue: the entry for input
 * (r, g, b), each 0..31, is at (b * 1024 + g * 32 + r) * 3. On the GPU the table is a 1024x32
 * texture of 32 tiles side by side, tile b holding red along x and green along y; the same layout
 * can be given as a 1024x32 bitmap with setLookupSource. Blue is interpolated between tiles, red
 * and green by the texture filtering. Until a table is given the filter passes colours through.
 */
public class LutStreamReader extends e {

    private static final String TAG = "LutStreamReader";

    private static final int LUT_SIZE = 32;

    private static final int TABLE_WIDTH = LUT_SIZE * LUT_SIZE;

    private static final int TABLE_HEIGHT = LUT_SIZE;

    /**
     * Red picks the column within a tile and green the row, each at a texel centre: red 0..1 lands
     * on texels 0.5 to 31.5, so linear filtering never reaches the next tile. Blue 0.5 gives 15.5,
     * so tiles 15 and 16 are mixed half and half; blue1 is capped at 31 for the last tile.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lookupTexture;\n"
            + "void main() {\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 31.0;\n"
            + "    highp float blue0 = floor(blue);\n"
            + "    highp float blue1 = min(blue0 + 1.0, 31.0);\n"
            + "    highp float x = (color.r * 31.0 + 0.5) / 1024.0;\n"
            + "    highp float y = (color.g * 31.0 + 0.5) / 32.0;\n"
            + "    highp vec3 low = texture2D(lookupTexture, vec2(blue0 / 32.0 + x, y)).rgb;\n"
            + "    highp vec3 high = texture2D(lookupTexture, vec2(blue1 / 32.0 + x, y)).rgb;\n"
            + "    gl_FragColor = vec4(mix(low, high, blue - blue0), color.a);\n"
            + "}\n";

    private final int lookupHandle;

    /**
     * -1 means there is no texture yet; the upload makes one then, and onDestroy sets -1 again so
     * a later upload makes a fresh one.
     */
    private int lookupTexture = -1;

    /** The table as RGBA texels, TABLE_WIDTH x TABLE_HEIGHT. */
    private volatile ByteBuffer table;

    /**
     * The identity table: colours pass through until a lookup source is set.
     */
    public LutStreamReader() {
        this(identity());
    }

    /**
     * Reads a whole LUT .dat file from the stream; the caller closes it. A file that is short or
     * unreadable is logged and the identity table used.
     */
    public LutStreamReader(InputStream inputStream) {
        this(read(inputStream));
    }

    private LutStreamReader(byte[] rgb) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        lookupHandle = a("lookupTexture");
        table = toTexels(rgb);
    }

    private static byte[] read(InputStream inputStream) {
        // 32 x 32 x 32 entries of 3 bytes, 98304 in all; readFully throws EOFException on a
        // shorter stream, which falls back to identity, and bytes past 98304 are left unread.
        byte[] rgb = new byte[LUT_SIZE * LUT_SIZE * LUT_SIZE * 3];
        try {
            new DataInputStream(inputStream).readFully(rgb);
            return rgb;
        } catch (IOException e) {
            Log.w(TAG, "LUT not read", e);
            return identity();
        }
    }

    private static byte[] identity() {
        byte[] rgb = new byte[LUT_SIZE * LUT_SIZE * LUT_SIZE * 3];
        int i = 0;
        for (int b = 0; b < LUT_SIZE; b++) {
            for (int g = 0; g < LUT_SIZE; g++) {
                for (int r = 0; r < LUT_SIZE; r++) {
                    // Spreads 0..31 over 0..255 with integer division: 31 gives 255, and 16 gives
                    // 4080 / 31 = 131.
                    rgb[i++] = (byte) (r * 255 / (LUT_SIZE - 1));
                    rgb[i++] = (byte) (g * 255 / (LUT_SIZE - 1));
                    rgb[i++] = (byte) (b * 255 / (LUT_SIZE - 1));
                }
            }
        }
        return rgb;
    }

    /**
     * Takes the table from a 1024x32 bitmap in the texture layout; another size is scaled to it.
     */
    public void setLookupSource(Bitmap source) {
        Bitmap bitmap = source;
        // Anything that is not already 1024x32 ARGB_8888 is scaled without filtering, so
        // neighbouring tiles don't blend, and is copied to ARGB_8888 so each pixel comes out as 4
        // bytes.
        if (source.getWidth() != TABLE_WIDTH || source.getHeight() != TABLE_HEIGHT
                || source.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = Bitmap.createScaledBitmap(source, TABLE_WIDTH, TABLE_HEIGHT, false)
                    .copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer texels = ByteBuffer.allocateDirect(TABLE_WIDTH * TABLE_HEIGHT * 4).order(ByteOrder.nativeOrder());
        // ARGB_8888 pixels copy out as R, G, B, A bytes, the order glTexImage2D reads for GL_RGBA.
        bitmap.copyPixelsToBuffer(texels);
        texels.rewind();
        // Only a bitmap made here is recycled; the caller's source is left alone.
        if (bitmap != source) {
            bitmap.recycle();
        }
        // The new buffer is published through the volatile field before the upload is queued, so
        // the GL thread sees it.
        table = texels;
        queueUpload();
    }

    private static ByteBuffer toTexels(byte[] rgb) {
        ByteBuffer texels = ByteBuffer.allocateDirect(TABLE_WIDTH * TABLE_HEIGHT * 4).order(ByteOrder.nativeOrder());
        for (int b = 0; b < LUT_SIZE; b++) {
            for (int g = 0; g < LUT_SIZE; g++) {
                for (int r = 0; r < LUT_SIZE; r++) {
                    // The file orders blue, green, red from slowest to fastest, while the texture
                    // puts green on the row and blue then red along it. For r 1, g 2, b 3: from is
                    // ((3 * 32 + 2) * 32 + 1) * 3 = 9411 and to is (2 * 1024 + 3 * 32 + 1) * 4 =
                    // 8580.
                    int from = ((b * LUT_SIZE + g) * LUT_SIZE + r) * 3;
                    int to = (g * TABLE_WIDTH + b * LUT_SIZE + r) * 4;
                    texels.put(to, rgb[from]);
                    texels.put(to + 1, rgb[from + 1]);
                    texels.put(to + 2, rgb[from + 2]);
                    // Alpha is opaque; the shader uses only rgb and keeps the input's alpha.
                    texels.put(to + 3, (byte) 255);
                }
            }
        }
        return texels;
    }

    @Override
    public void c() {
        super.c();
        // the table is uploaded on the GL thread; after a re-init the texture is made again
        queueUpload();
    }

    @Override
    protected void b() {
        // Unit 3 keeps the table off unit 0, and the active unit is set back to 0 afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(c(lookupHandle), 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = -1;
        }
    }

    private void queueUpload() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The field is read once, so a table swapped in meanwhile can't mix into this
                // upload; that newer table has its own upload queued.
                ByteBuffer texels = table;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                if (lookupTexture == -1) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    lookupTexture = ids[0];
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
                }
                // glTexImage2D reads from the buffer's current position, so the position is reset
                // before each upload.
                texels.position(0);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, TABLE_WIDTH, TABLE_HEIGHT, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texels);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        });
    }
}
