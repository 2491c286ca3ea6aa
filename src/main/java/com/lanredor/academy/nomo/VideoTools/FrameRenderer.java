/*
 * render and draw live in one object but use separate state. render needs setImageSize, with
 * setFilter's filter as a fallback; it draws into a temporary FrameBuffer and uploads each stored
 * frame into a plain texture. draw compiles the camera program on first use and keeps cameraBuffer
 * between calls, remaking it only when the upright size changes. Both need a GL context current on
 * the calling thread, and release must run in that same context.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.lanredor.academy.onetake.VideoTools.VideoFrames;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.e;

/**
 * Draws frames through a filter, in the context current on the calling thread. draw shows a
 * camera frame (an OES texture) on a surface: the frame is first turned upright into a plain
 * texture, which the filter then draws into the viewport. render draws frames of a capture
 * store (setImageSize) through filters offscreen and reads them back as bitmaps.
 */
public class FrameRenderer {
    /**
     * Full-screen triangle strip in clip space, corners in the order bottom-left, bottom-right,
     * top-left, top-right. QUAD_TEXTURE gives each corner its matching texture coordinate, so
     * texture row 0 lands on the bottom of the target.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * The coordinate is shifted by -0.5 before the matrix and by +0.5 after, so textureMatrix
     * rotates and mirrors around the frame centre. For example, a mirror with x scale -1 takes
     * x=0.2 to -0.3, mirrors it to 0.3, then shifts it to 0.8. The final multiply by crop narrows
     * sampling to the part of the buffer that holds the picture.
     */
    private static final String CAMERA_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureMatrix;\n"
            + "uniform vec2 crop;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    vec2 turned = (textureMatrix * vec4(inputTextureCoordinate.xy - 0.5, 0.0, 1.0)).xy + 0.5;\n"
            // camera buffers come top row first: flip so row 0 ends at the top, as the
            // SurfaceTexture transform would
            + "    textureCoordinate = vec2(turned.x, 1.0 - turned.y) * crop;\n"
            + "}\n";
    private static final String CAMERA_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * Shared by both paths and reused on every call. draw resets their positions to 0 before
     * handing them to glVertexAttribPointer.
     */
    private final FloatBuffer quad = toBuffer(QUAD);
    private final FloatBuffer quadTexture = toBuffer(QUAD_TEXTURE);

    /**
     * Frames come from getFrame(index) as RGBA pixels of imageSize.width x imageSize.height. While
     * this is null, render returns an empty list.
     */
    private VideoFrames imageSize;
    private e filter;
    /**
     * 0 means unset, so draw keeps the size it derives from its arguments.
     */
    private int frameWidth;
    private int frameHeight;

    /**
     * 0 until the first draw compiles the program and looks up the locations below. release sets
     * it back to 0, so the next draw builds it again.
     */
    private int cameraProgram;
    private int positionLocation;
    private int coordinateLocation;
    private int matrixLocation;
    private int cropLocation;
    private int samplerLocation;
    /**
     * The camera frame turned upright, input of the filter in draw.
     */
    private FrameBuffer cameraBuffer;
    /**
     * Filters render initialised; the caller releases them.
     */
    private final Set<GPUImageFilter> preparedFilters = new HashSet<>();

    /**
     * The capture store render reads its frames from.
     */
    public void setImageSize(VideoFrames imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * The filter render uses when it is given none.
     */
    public void setFilter(e filter) {
        this.filter = filter;
    }

    /**
     * Size of the upright camera frame in draw; without it the frame keeps the output size
     * draw is given.
     */
    public void setSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /**
     * Draws each listed frame of the capture store through filters[i] (the last filter serves
     * the frames past the array, setFilter's filter when there is none) into a width x height
     * offscreen buffer and reads it back. The frames are stored bottom row first, so flipVertical
     * turns the read-back rows into an upright bitmap; mirror flips it left to right. egl is the
     * helper whose context the caller made current; nothing is drawn to its surface. Filters are
     * initialised here and left for the caller to release.
     */
    public List<Bitmap> render(PerfTrace egl, int width, int height, GPUImageFilter[] filters, int[] frames,
                               boolean flipVertical, boolean mirror) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (imageSize == null || frames == null || width <= 0 || height <= 0) {
            return bitmaps;
        }
        FrameBuffer target = new FrameBuffer(width, height);
        // -1 means there is no texture yet. uploadFrame makes one for the first frame, and every
        // later frame reuses it.
        int texture = -1;
        for (int i = 0; i < frames.length; i++) {
            ByteBuffer pixels = imageSize.getFrame(frames[i]);
            // Example: three filters and five frames give frame 0 filters[0], frame 1 filters[1],
            // and frames 2 to 4 filters[2]. A null or empty array uses setFilter's filter for
            // every frame.
            GPUImageFilter frameFilter = filters != null && filters.length > 0 ? filters[Math.min(i, filters.length - 1)] : filter;
            // A missing frame or filter is skipped with no placeholder, so the returned list can
            // be shorter than frames and its indices need not line up with them.
            if (pixels == null || frameFilter == null) {
                continue;
            }
            // add returns true only the first time a filter is seen, so j() runs once per filter
            // until release clears the set. a(width, height) is still called for every frame.
            if (preparedFilters.add(frameFilter)) {
                frameFilter.j();
            }
            frameFilter.a(width, height);
            // The frame is uploaded at the capture store's size, which need not equal width x
            // height.
            texture = uploadFrame(pixels, imageSize.width, imageSize.height, texture);
            target.bind();
            // The single target is reused for every frame in the list, so it is cleared to opaque
            // black before each one.
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            frameFilter.a(texture, quad, quadTexture);
            // glFinish blocks until the GPU is done, so the trace mark comes after the completed
            // draw.
            GLES20.glFinish();
            PerfTrace.mark("frame " + frames[i] + " rendered");
            Bitmap bitmap = target.getOutput();
            // The scale is about the origin, and createBitmap places the turned pixels in a new
            // width x height bitmap. The read-back bitmap is recycled only when a different bitmap
            // was returned.
            if (flipVertical || mirror) {
                Matrix matrix = new Matrix();
                matrix.setScale(mirror ? -1f : 1f, flipVertical ? -1f : 1f);
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                if (turned != bitmap) {
                    bitmap.recycle();
                }
                bitmap = turned;
            }
            bitmaps.add(bitmap);
        }
        // The texture and target made for this call are freed here. The filters are kept, as
        // preparedFilters records.
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        target.release();
        return bitmaps;
    }

    /**
     * Puts the frame (width x height RGBA) in the 2D texture, made when texture is -1; returns
     * the texture.
     */
    public static int uploadFrame(ByteBuffer pixels, int width, int height, int texture) {
        // Example: a texture of -1 generates a new id, and passing that id back re-specifies the
        // same texture with the next frame. pixels must hold at least width*height*4 bytes.
        if (texture == -1) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // glTexImage2D reads from the buffer's current position, so it is reset to 0 in case an
        // earlier reader moved it.
        pixels.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    /**
     * Shows a camera frame through the filter. The camera's OES texture (textureId, a
     * sourceWidth x sourceHeight buffer of which cropWidth x cropHeight holds the picture) is
     * turned by textureMatrix (rotation/mirror, 4x4 column-major) into an upright frame of
     * outputWidth x outputHeight (sides swapped for a quarter turn; setSize overrides the size),
     * which the filter, initialised and sized by the caller, draws into targetFramebuffer (0 for
     * the surface) over the viewport, inside the scissor box given as left, top, right, bottom in
     * pixels from the top left. clear clears that box first (the main pass; an overlay pass draws
     * over it).
     */
    public void draw(boolean clear, int targetFramebuffer,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight,
                     int scissorLeft, int scissorTop, int scissorRight, int scissorBottom,
                     e filter, int textureId,
                     int sourceWidth, int sourceHeight, int cropWidth, int cropHeight,
                     int outputWidth, int outputHeight, float[] textureMatrix) {
        int width = outputWidth;
        int height = outputHeight;
        // a quarter turn swaps the sides of the upright frame
        if (textureMatrix != null && Math.abs(textureMatrix[0]) < 0.5f) {
            int swap = width;
            width = height;
            height = swap;
        }
        // setSize gives the upright size itself
        width = frameWidth > 0 ? frameWidth : width;
        height = frameHeight > 0 ? frameHeight : height;
        // With no size or no filter nothing is drawn, and the caller's framebuffer and viewport
        // are left untouched.
        if (width <= 0 || height <= 0 || filter == null) {
            return;
        }
        // cameraBuffer is remade only when the upright size changes, so a steady preview reuses
        // one buffer.
        if (cameraBuffer == null || cameraBuffer.width != width || cameraBuffer.height != height) {
            if (cameraBuffer != null) {
                cameraBuffer.release();
            }
            cameraBuffer = new FrameBuffer(width, height);
        }
        if (cameraProgram == 0) {
            cameraProgram = OpenGlUtils.loadProgram(CAMERA_VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
            positionLocation = GLES20.glGetAttribLocation(cameraProgram, "position");
            coordinateLocation = GLES20.glGetAttribLocation(cameraProgram, "inputTextureCoordinate");
            matrixLocation = GLES20.glGetUniformLocation(cameraProgram, "textureMatrix");
            cropLocation = GLES20.glGetUniformLocation(cameraProgram, "crop");
            samplerLocation = GLES20.glGetUniformLocation(cameraProgram, "inputImageTexture");
        }

        // pass 1: camera frame, upright, into cameraBuffer
        cameraBuffer.bind();
        // The scissor is turned off so pass 1 fills all of cameraBuffer, even if a box is left
        // over from an earlier draw.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glUseProgram(cameraProgram);
        // A matrix with fewer than 16 values is replaced by identity. The passed array is copied
        // and never changed.
        float[] matrix = new float[16];
        if (textureMatrix != null && textureMatrix.length >= 16) {
            System.arraycopy(textureMatrix, 0, matrix, 0, 16);
        } else {
            android.opengl.Matrix.setIdentityM(matrix, 0);
        }
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        // The fraction of the buffer holding the picture, capped at 1. For example, cropWidth 1080
        // of sourceWidth 1088 gives 0.9926. A zero size on either side uses the whole buffer.
        float cropX = sourceWidth > 0 && cropWidth > 0 ? Math.min(1f, (float) cropWidth / sourceWidth) : 1f;
        float cropY = sourceHeight > 0 && cropHeight > 0 ? Math.min(1f, (float) cropHeight / sourceHeight) : 1f;
        GLES20.glUniform2f(cropLocation, cropX, cropY);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The external texture goes on unit 0, and the sampler is pointed at unit 0 to match the
        // glActiveTexture call above.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(samplerLocation, 0);
        // Positions are reset because glVertexAttribPointer reads client buffers from their
        // current position.
        quad.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(positionLocation);
        quadTexture.position(0);
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 0, quadTexture);
        GLES20.glEnableVertexAttribArray(coordinateLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The camera program's attribute arrays are disabled and its texture unbound before the
        // filter draws.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(coordinateLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        // pass 2: the filter, into the viewport's scissor box
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffer);
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // GL counts scissor y from the bottom, so the top-left box is flipped against
        // viewportHeight. Example: viewportHeight 1920, top 100 and bottom 1000 give y 920 and
        // height 900.
        GLES20.glScissor(scissorLeft, viewportHeight - scissorBottom,
                scissorRight - scissorLeft, scissorBottom - scissorTop);
        // glClear honours the scissor, so only the box is cleared. An overlay pass passes false
        // and draws over what is already there.
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        filter.a(cameraBuffer.getTextureId(), quad, quadTexture);
        // The scissor is switched off again so later drawing in this context is not clipped to the
        // box.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Frees what the renderer made in the current context; the filters stay with their owners.
     */
    public void release() {
        if (cameraBuffer != null) {
            cameraBuffer.release();
            cameraBuffer = null;
        }
        if (cameraProgram != 0) {
            GLES20.glDeleteProgram(cameraProgram);
            cameraProgram = 0;
        }
        // With the set cleared, the next render calls j() again on every filter it receives.
        preparedFilters.clear();
    }

    /**
     * Direct, native-order buffers, which glVertexAttribPointer needs for client-side arrays. The
     * position is left at 0 so the first read starts at the first value.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
