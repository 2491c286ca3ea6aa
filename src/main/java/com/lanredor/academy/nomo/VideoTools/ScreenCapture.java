/*
 * Reads pixels from the current OpenGL ES framebuffer into Bitmaps, either through a pooled buffer
 * in captureScaled or a new array that saveScreenshot writes to a PNG file, with helpers to scale
 * and flip. glReadPixels reads from the GL context current on the calling thread, so the capture
 * methods must run on a thread that has one.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.VideoTools.BufferPool;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

public class ScreenCapture {

    /**
     * Reads rw by rh pixels from the lower-left corner of the framebuffer, then scales the result
     * to w by h; when the sizes differ, the unscaled bitmap is recycled.
     */
    static Bitmap captureScaled(final int w, final int h, int rw, int rh)
    {
        Bitmap bmp = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);

        BufferPool.getInstance().withBuffer(rw, rh, PixelReadback.create(rw, rh, bmp));
        bmp = ScreenCapture.scaleTo(bmp, w, h);

        return bmp;
    }

    static void readPixels(int w, int h, Bitmap bmp, IntBuffer buf)
    {
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);

        bmp.copyPixelsFromBuffer(buf);
    }
    
    static float scaleFactor(int src_w, int src_h, int dst_w, int dst_h)
    {
	       float scale;
	       scale = Math.max((float)dst_w/(float)src_w,(float)dst_h/(float)src_h);
	       // The larger per-axis ratio is used, capped at 1.5: 640x480 to 1920x1080 gives max(3.0,
	       // 2.25) = 3.0, which is capped to 1.5.
	       return Math.min(1.5f, scale);
    }

    static Bitmap flipVertical( Bitmap src )
    {
        Matrix m = new Matrix();
        // GL rows run bottom-up, so mirroring on y turns a readback upright.
        m.preScale(1,-1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
    }

    static Bitmap scaleTo( Bitmap src, int w, int h )
    {
        Bitmap bmp = src;

        if (src.getWidth() != w || src.getHeight() != h)
        {
            bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
            // The source is recycled only when a scaled copy replaces it; callers must use the
            // returned bitmap.
            src.recycle();
        }

        return bmp;
    }
        
    public static void saveScreenshot(final int w, final int h, final String filename)
    {
		final int arr[] = new int[w*h];
		final IntBuffer buf = IntBuffer.wrap(arr);
	
		buf.position(0);	
	    GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
	    
	    final Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    
	    bmp.copyPixelsFromBuffer(IntBuffer.wrap(arr));

	    try 
	    {
			FileOutputStream out = new FileOutputStream(filename);
			// PNG is lossless, so the quality argument has no effect. A failure to open or write
			// the file is logged and not rethrown.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();	    	
	    } catch (FileNotFoundException e) {
			OneTakeApp.logWarning(e);
		} catch (IOException e) {
			OneTakeApp.logWarning(e);
		}	    
    }
}
