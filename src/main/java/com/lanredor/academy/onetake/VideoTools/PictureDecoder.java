/*
 * Turns one still Bitmap into a single-frame VideoFrames by drawing it on the GPU. decode picks
 * the output sides from the device orientation and camera position, clamps them and makes them
 * even, lets CaptureModeUtil settle the final size, and opens an EGL surface of that size on the
 * session. It then rotates the bitmap, blits it into the surface and captures the result as the
 * one frame. Finally it frees the blitter and the surface and recycles the bitmap.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.DeviceUtils;

public class PictureDecoder {
    private String tag = "PictureDecoder";
    private int rotation;
    private int orientation;
    private Bitmap bitmap;
    private boolean enabled = true;

    public PictureDecoder(Bitmap bitmap, int deviceOrientation, int cameraPosition) {
        this.bitmap = bitmap;
        // The camera position is stored as rotation. decode compares it with 0 and 180, and
        // applyRotation uses it as degrees.
        this.rotation = cameraPosition;
        this.orientation = deviceOrientation;
    }

    public VideoFrames decode(DecoderSession session) {
        VideoFrames frame = null;
        if (bitmap != null) {
            int finalWidth = 0;
            int finalHeight = 0;
            // Orientation 2 keeps the bitmap's sides when rotation is 0 or 180 and swaps them
            // otherwise, and every other orientation does the reverse. Example: a 1080x1920 bitmap
            // with orientation 1 gives 1920x1080 at rotation 0 and stays 1080x1920 at rotation 90.
            switch (orientation) {
                default:
                    if (rotation == 0 || rotation == 180) {
                        finalWidth = bitmap.getHeight();
                        finalHeight = bitmap.getWidth();
                    } else {
                        finalWidth = bitmap.getWidth();
                        finalHeight = bitmap.getHeight();
                    }
                    break;
                case 1:
                    if (rotation == 0 || rotation == 180) {
                        finalWidth = bitmap.getHeight();
                        finalHeight = bitmap.getWidth();
                    } else {
                        finalWidth = bitmap.getWidth();
                        finalHeight = bitmap.getHeight();
                    }
                    break;
                case 2:
                    if (rotation == 0 || 180 == rotation) {
                        finalWidth = bitmap.getWidth();
                        finalHeight = bitmap.getHeight();
                    } else {
                        finalWidth = bitmap.getHeight();
                        finalHeight = bitmap.getWidth();
                    }
                    break;
                case 0:
                    if (rotation == 0 || rotation == 180) {
                        finalWidth = bitmap.getHeight();
                        finalHeight = bitmap.getWidth();
                    } else {
                        finalWidth = bitmap.getWidth();
                        finalHeight = bitmap.getHeight();
                    }
                    break;
            }
            // Clamp to the maximum texture size, keeping the aspect ratio
            int maxSize = DeviceUtils.getMaxTextureSize();
            // Width is clamped first; if height is then still over, width scales again. Example:
            // max 4096, 3000x8192 becomes 1500x4096.
            if (finalWidth > maxSize) {
                // The float math keeps the ratio and the cast truncates. Example: with max 4096,
                // 5000x3001 gives a height of (int)(4096*3001/5000) = 2458.
                finalHeight = (int) (maxSize * finalHeight * 1.0f / finalWidth);
                finalWidth = maxSize;
            }
            if (finalHeight > maxSize) {
                finalWidth = (int) (maxSize * finalWidth * 1.0f / finalHeight);
                finalHeight = maxSize;
            }
            // Round odd dimensions up to even ones
            finalWidth = finalWidth + (finalWidth % 2);
            finalHeight = finalHeight + (finalHeight % 2);
            // From here on, the size that CaptureModeUtil returns for this session, not the evened
            // size, sets the surface, the frame and the viewport.
            int[] sizeArray = CaptureModeUtil.getOutputSize(finalWidth, finalHeight, session);
            int widthInMacroblocks = sizeArray[0];
            int heightInMacroblocks = sizeArray[1];
            EGLSurface surface = session.createSurface(widthInMacroblocks, heightInMacroblocks);
            // A missing surface throws. decode returns null only when there is no bitmap.
            if (surface == null) {
                throw new RuntimeException("surface was null");
            }
            // The surface has to be current before the GL scissor and viewport calls below can act
            // on it.
            session.makeCurrent(surface);
            final VideoFrames vf = new VideoFrames();
            frame = vf;
            vf.setup(1, widthInMacroblocks, heightInMacroblocks);
            vf.width = widthInMacroblocks;
            vf.height = heightInMacroblocks;
            vf.displayWidth = widthInMacroblocks;
            vf.displayHeight = heightInMacroblocks;
            vf.frameType = 10;
            GLES20.glScissor(0, 0, widthInMacroblocks, heightInMacroblocks);
            GLES20.glViewport(0, 0, widthInMacroblocks, heightInMacroblocks);
            // The blitter's constructor initialises its GL filter, so it is created only after the
            // surface is current.
            final BlitHelper.GpuBlitter gpuBlitter = new BlitHelper.GpuBlitter();
            final long startTimeUs = System.nanoTime();
            // This replaces bitmap with a rotated copy before it is uploaded. The angle comes from
            // the stored orientation and rotation fields.
            applyRotation(0);
            session.makeCurrent(surface);
            // 36160 is GL_FRAMEBUFFER, and binding 0 sends drawing to the EGL surface instead of
            // to any framebuffer object left bound.
            GLES20.glBindFramebuffer(36160, 0);
            // The scissor and viewport are set again to the full output size, so the blit's quad
            // covers the whole surface.
            GLES20.glScissor(0, 0, widthInMacroblocks, heightInMacroblocks);
            GLES20.glViewport(0, 0, widthInMacroblocks, heightInMacroblocks);
            gpuBlitter.blit(bitmap, widthInMacroblocks, heightInMacroblocks);
            // Reads the blitted picture back as the single frame. Its timestamp is taken before
            // rotation and blit, from System.nanoTime, despite the Us name.
            vf.addFrame(startTimeUs);
            // Teardown runs while the surface is still current: the filter is destroyed first,
            // then the surface is released, and the bitmap is recycled last.
            gpuBlitter.release();
            session.releaseSurface(surface);
            BitmapUtils.recycleBitmap(bitmap);
        }
        return frame;
    }

    public void applyRotation(int rotation) {
        int needRotateAngle = 0;
        // Traced angles: orientation 0 or any unlisted value gives |90-270| = 180 at rotation 90
        // and 0 at rotation 270. Orientation 1 gives -270 at rotation 90, and at rotation 0 it
        // gives 0, which is replaced by -1. Orientation 2 gives 270 % 180 = 90 at rotation 90.
        switch (orientation) {
            default:
                needRotateAngle = Math.abs(this.rotation - 270);
                break;
            case 0:
                needRotateAngle = Math.abs(this.rotation - 270);
                break;
            case 1:
                // Java's % keeps the sign of the left operand, so this value is zero or negative.
                needRotateAngle = (-(360 - this.rotation)) % 360;
                if (needRotateAngle == 0) {
                    needRotateAngle = -1;
                    break;
                }
                break;
            case 2:
                needRotateAngle = Math.abs(this.rotation + 180) % 180;
                break;
        }
        bitmap = BitmapUtils.rotateBitmap(bitmap, needRotateAngle);
    }
}
