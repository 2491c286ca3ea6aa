/*
 * Writes a bitmap to a JPEG file for the album and can stamp the app's name on it first.
 * saveBitmap makes the stamped copy through addWatermark and compresses it. Afterwards it frees
 * only what it made, drops the publish screen's shared picture if that was the one saved, and has
 * the media scanner index the file only when writing succeeded.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.model.BitmapHolder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures into the album.
 */
public class BitmapSaver {

    /**
     * Writes bitmap as a JPEG at path, with the app's name in its lower right corner when
     * watermark is set, and tells the gallery. The picture the publish screen held
     * (BitmapHolder's) is let go afterwards. False when nothing was written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path, boolean watermark) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // With watermark set, picture is a new bitmap this method owns; without it, picture is the
        // caller's own bitmap.
        Bitmap picture = watermark ? addWatermark(context, bitmap) : bitmap;
        boolean saved = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 95 of 100. compress returns false without throwing when encoding fails,
            // which also leaves saved false.
            saved = picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            DebugLogger.logException("BitmapSaver", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close can leave the file incomplete, so the save counts as failed
                    // even when compress succeeded.
                    saved = false;
                }
            }
        }
        // Only the watermarked copy is recycled here, so the caller's bitmap is not freed by this
        // method itself.
        if (picture != bitmap) {
            picture.recycle();
        }
        // The test is by identity, so the holder is cleared only when it holds this very bitmap.
        if (bitmap == BitmapHolder.getInstance().getBitmap()) {
            BitmapHolder.getInstance().clearBitmap();
        }
        if (saved) {
            FileUtils2.scanFile(context, path);
        }
        return saved;
    }

    /**
     * A copy of bitmap with the app's name written in white, shadowed, in its lower right corner.
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap) {
        // The Canvas needs a mutable bitmap to draw on, and ARGB_8888 keeps full colour whatever
        // the source's config is.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text is one twenty-fourth of the width but never under 12 px: a 1080 px wide picture
        // gets 45 px text, and a 200 px one gets 12 px.
        paint.setTextSize(Math.max(12f, copy.getWidth() / 24f));
        paint.setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0));
        paint.setTextAlign(Paint.Align.RIGHT);
        // This is half the text size, 22.5 px for 45 px text. It is used both as the gap from the
        // right edge and as the baseline's height above the bottom.
        float margin = paint.getTextSize() / 2;
        canvas.drawText(context.getString(R.string.TEXT_APP_NAME), copy.getWidth() - margin, copy.getHeight() - margin, paint);
        return copy;
    }
}
