/*
 * Decodes drawable resources at a reduced size, stretches or crops bitmaps, and writes a capture's
 * raw JPEG bytes into its cache folder. The rule for bitmaps is consistent throughout:
 * decodeScaledBitmap, transformBitmap and cropBitmap recycle their input whenever they return a
 * different object, so callers must only use the returned bitmap afterwards. scaleBitmap is the
 * exception and leaves its source alone.
 */
package com.lanredor.academy.nomo.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.common.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, scaling and cropping for the filter overlays and previews, and the raw picture
 * file of each capture. The resources decoded here must be bitmaps (PNG or JPEG), not XML
 * drawables.
 */
public class BitmapUtil {

    /**
     * Skips null and already-recycled bitmaps, so recycling the same bitmap twice is harmless.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Same as recycle.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /**
     * A new bitmap of exactly width x height, filtered; the source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes at the largest power-of-two reduction that keeps both sides at least reqWidth x
     * reqHeight, e.g. a 2000x3000 image asked for 500x700 decodes at 1/2, 1000x1500. Null when the
     * resource is not a bitmap.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options. It allocates no pixels and
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // A requested size of zero or less skips the reduction, and the resource decodes at full
        // size.
        if (reqWidth > 0 && reqHeight > 0) {
            // Tests the next halving before taking it, so neither side drops below the request.
            // For example, 2000x3000 asked for 500x700 passes at 2 (1000x1500) and at 4 (500x750),
            // then fails at 8 (250x375), so it decodes at 1/4.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        // Reuses the same options with bounds-only turned off, so this second pass allocates only
        // the reduced bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes sampled as above, then stretches to exactly width x height.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int width, int height) {
        // Sampling first limits the memory the decode needs. The stretch that follows then gives
        // the exact size, and it enlarges only when the resource is smaller than requested.
        Bitmap sampled = decodeSampledBitmap(res, resId, width, height);
        if (sampled == null) {
            return null;
        }
        // An exact fit is returned as decoded, and nothing is recycled.
        if (sampled.getWidth() == width && sampled.getHeight() == height) {
            return sampled;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, width, height, true);
        // createScaledBitmap can return the same object. The intermediate bitmap is recycled only
        // when a different one came back, so the result is never recycled by mistake.
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    /**
     * The given region transformed by the matrix; the source is recycled when a new bitmap results.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        // A null matrix takes the region unchanged. filter only matters when the matrix scales or
        // rotates. The region must lie inside the source, or createBitmap throws
        // IllegalArgumentException.
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, filter);
        // When the returned bitmap differs from the input, the input is recycled, so drawing from
        // it afterwards fails.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * The given region; the source is recycled when a new bitmap results.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return transformBitmap(bitmap, x, y, width, height, null, false);
    }

    /**
     * Writes the camera's JPEG as it came to <photo cache>/<timestamp>/origin, the file the photo's
     * EXIF data is later copied from. Facing and orientation are not applied to it: the rendered
     * photo is turned upright separately.
     */
    public static void savePicture(byte[] data, long timestamp, boolean isFront, int orientation) {
        if (data == null) {
            return;
        }
        // Makes one folder per capture, named by the timestamp and appended directly to
        // getCachePath(1). mkdirs also creates any missing parent folders.
        File dir = new File(PhotoCache.getCachePath(1) + timestamp);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a second save with the same timestamp
            // replaces the earlier origin.
            out = new FileOutputStream(new File(dir, "origin"));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; a failure to close is also only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs the size of a picture the camera has delivered; the bitmap stays with the caller.
     */
    public static void onBitmapCaptured(Bitmap bitmap) {
        if (bitmap != null) {
            Logger2.log("BitmapUtil", "captured " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
