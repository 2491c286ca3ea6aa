/*
 * Produces a filtered colour table in three steps. prepare builds the identity bitmap once per
 * process; render uploads it as a texture and draws it through the group into the caller's
 * FrameBuffer; release deletes that texture and calls k() on the group. A GL context must be
 * current for render and release, and release frees only what the last render left in tableTexture
 * and filter.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.f;

/**
 * Bakes a chain of colour filters into a lookup table: it draws the identity table, a 1024x32
 * image in LutStreamReader's layout (32 tiles of 32x32, tile b holding red along x and green along
 * y), through the filters into a frame buffer of that size. The result, read back with
 * FrameBuffer.getOutput, is the table of the whole chain.
 */
public class GlRenderer {
    private static final int LUT_SIZE = 32;
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private static Bitmap identityTable;

    private int tableTexture = -1;
    private f filter;

    /**
     * Builds the identity table once for the process.
     */
    public static synchronized void prepare() {
        // A recycled table is rebuilt. The method is synchronized, so two threads never build the
        // table at once.
        if (identityTable != null && !identityTable.isRecycled()) {
            return;
        }
        // Index g*1024 + b*32 + r puts green on the row and red at x = b*32 + r within tile b.
        // Example: r=31, b=2, g=5 sits at x 95, row 5, with colour (255, 41, 16), since 5*255/31
        // and 2*255/31 round down.
        int[] colors = new int[LUT_SIZE * LUT_SIZE * LUT_SIZE];
        for (int g = 0; g < LUT_SIZE; g++) {
            for (int b = 0; b < LUT_SIZE; b++) {
                for (int r = 0; r < LUT_SIZE; r++) {
                    colors[g * LUT_SIZE * LUT_SIZE + b * LUT_SIZE + r] =
                            Color.rgb(r * 255 / (LUT_SIZE - 1), g * 255 / (LUT_SIZE - 1), b * 255 / (LUT_SIZE - 1));
                }
            }
        }
        identityTable = Bitmap.createBitmap(colors, LUT_SIZE * LUT_SIZE, LUT_SIZE, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the identity table through the filter group into the target, row t of the table
     * landing in row t of the buffer. The group is initialised here and released by release.
     */
    public void render(f filter, FrameBuffer target) {
        prepare();
        this.filter = filter;
        filter.j();
        filter.a(target.width, target.height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // NO_TEXTURE makes a new texture on each render. false keeps the shared bitmap from being
        // recycled, so later renders can upload it again.
        tableTexture = OpenGlUtils.loadTexture(identityTable, OpenGlUtils.NO_TEXTURE, false);
        target.bind();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // toBuffer allocates fresh vertex buffers for this single draw.
        filter.a(tableTexture, toBuffer(QUAD), toBuffer(QUAD_TEXTURE));
        // Framebuffer 0 is bound again so later drawing does not land in the table.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        if (tableTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{tableTexture}, 0);
            tableTexture = -1;
        }
        if (filter != null) {
            filter.k();
            filter = null;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
