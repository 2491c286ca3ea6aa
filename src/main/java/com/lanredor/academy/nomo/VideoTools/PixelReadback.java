/*
 * Adapts ScreenCapture.readPixels to BufferPool's consumer: when the pool lends an IntBuffer, it
 * reads a width by height region of the current GL framebuffer into that buffer and then copies it
 * into the bitmap.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.VideoTools.BufferPool;

import java.nio.IntBuffer;

final class PixelReadback implements BufferPool.BufferConsumer {
    private final Bitmap bitmap;
    private final int height;
    private final int width;

    private PixelReadback(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public static BufferPool.BufferConsumer create(int width, int height, Bitmap bitmap) {
        return new PixelReadback(width, height, bitmap);
    }

    @Override
    public void consume(IntBuffer pixels) {
        ScreenCapture.readPixels(width, height, bitmap, pixels);
    }
}
