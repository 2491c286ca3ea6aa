/*
 * Builds a 133×54 dp film strip preview from a layout holding two stacked ImageViews.
 * setCameraIndex() looks up three drawable names for a camera index in StringListCache. It masks
 * the content image with the alpha image in composeBitmap(), puts the result in the bottom view,
 * and sets the frame image on the top view.
 */
package com.lanredor.academy.nomo.widgets.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.DrawableUtils;
import com.olivestonelab.deecon.R;

public class FilmContentView extends FrameLayout {
    private ImageView bottomImage;
    private ImageView topImage;

    public FilmContentView(@NonNull Context context) {
        this(context, null);
    }

    public FilmContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dp(133), DensityUtil.dp(54));

        // Inflates the layout straight into this FrameLayout, so the two image views become its
        // children and findViewById can reach them.
        View.inflate(getContext(), R.layout.layout_film_content_view, this);
        setLayoutParams(layoutParams);

        topImage = (ImageView) findViewById(R.id.iv_film_content_top);
        bottomImage = (ImageView) findViewById(R.id.iv_film_content_bottom);
    }

    public void setCameraIndex(final int index) {
        String movieRes = StringListCache.getInstance().getValue("blk-film-content", index);
        String topRes = StringListCache.getInstance().getValue("blk-film-frame", index);
        String alphaRes = StringListCache.getInstance().getValue("blk-film-alpha", index);

        int movieResId = DrawableUtils.getDrawableId(movieRes);
        int topResId = DrawableUtils.getDrawableId(topRes);
        int alphaResId = DrawableUtils.getDrawableId(alphaRes);

        // When either image fails to decode, composeBitmap() returns null and the bottom view
        // receives that null bitmap.
        Bitmap bitmap = composeBitmap(movieResId, alphaResId);
        bottomImage.setImageBitmap(bitmap);
        topImage.setImageResource(topResId);
    }

    /**
     * Cuts the content image to the shape of the alpha image and returns a new ARGB_8888 bitmap
     * the size of the alpha image, or null if either decode failed.
     */
    private Bitmap composeBitmap(int movieResId, int alphaResId) {
        Bitmap destBitmap = null;

        Bitmap movieBitmap = BitmapFactory.decodeResource(getResources(), movieResId);
        Bitmap alphaBitmap = BitmapFactory.decodeResource(getResources(), alphaResId);

        if (alphaBitmap != null && movieBitmap != null) {

            // The output takes the alpha image's size. The content image is drawn unscaled at the
            // origin, so any part beyond those bounds is cut off.
            destBitmap = Bitmap.createBitmap(alphaBitmap.getWidth(), alphaBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(destBitmap);
            Paint mPaint;

            // Makes every draw on this canvas use anti-aliasing and bitmap filtering, whatever the
            // flags on the paint.
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            // The alpha image is drawn first so it becomes the destination that SRC_IN keeps.
            mCanvas.drawBitmap(alphaBitmap, 0, 0, mPaint);
            // SRC_IN keeps content pixels only where the destination has alpha, scaled by that
            // alpha. For example, an opaque content pixel over a destination alpha of 128 ends up
            // with alpha 255 × 128 / 255 = 128, and over alpha 0 it disappears.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(movieBitmap, 0, 0, mPaint);

            // The decoded sources are recycled once they have been drawn, because only destBitmap
            // is kept.
            movieBitmap.recycle();
            alphaBitmap.recycle();
        }
        return destBitmap;
    }
}
