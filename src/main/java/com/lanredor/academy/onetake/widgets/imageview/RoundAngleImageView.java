/*
 * An image view that clips its four corners to elliptical arcs. Each draw() renders the normal
 * image into an offscreen ARGB bitmap, erases the four corner wedges outside the arcs with a
 * DST_OUT paint, then copies the bitmap to the real canvas. The corner radii come from XML
 * attributes or a density-scaled default.
 */
package com.lanredor.academy.onetake.widgets.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.R;

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * Corner radii in pixels. The default of 5 is scaled by density only in the code-only
     * constructor.
     */
    private int cornerRadiusX = 5;
    private int cornerRadiusY = 5;

    private Paint cornerPaint;
    private Paint bitmapPaint;


    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With attributes present, styleable indexes 0 and 1 supply the X and Y radii. A missing
        // attribute falls back to an unscaled 5 px.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            cornerRadiusX = typedArray.getDimensionPixelSize(0, cornerRadiusX);
            cornerRadiusY = typedArray.getDimensionPixelSize(1, cornerRadiusY);
            typedArray.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }

        // Erases the corner areas from the rendered content
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);

    }

    /**
     * Needs a laid-out view with non-zero width and height, since Bitmap.createBitmap rejects zero
     * dimensions. A new bitmap is allocated and recycled on every draw.
     */
    @Override
    public void draw(Canvas canvas) {
        // The offscreen bitmap starts fully transparent, so the erased corners stay transparent
        // when the bitmap is copied to the screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);
        super.draw(drawCanvas);

        // DST_OUT clears the pixels under each corner path, turning the square corners into
        // rounded transparent ones.
        drawTopLeftCorner(drawCanvas);
        drawTopRightCorner(drawCanvas);
        drawBottomLeftCorner(drawCanvas);
        drawBottomRightCorner(drawCanvas);

        // The bitmap is recycled right after this copy, so it must not be used again.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        // The arc starts at the top of the corner oval, (rx, 0), and sweeps -90 degrees to its
        // left point, (0, ry). Closing the path leaves only the wedge between the square corner
        // and the arc.
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Starts at the oval's bottom point, 90 degrees, and sweeps 90 degrees to its left point,
     * enclosing the bottom-left wedge.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, 0 + cornerRadiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Starts at the oval's right point, 0 degrees, and sweeps 90 degrees to its bottom point, (w -
     * rx, h).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Starts at the oval's top point, -90 degrees, and sweeps 90 degrees to its right point, (w,
     * ry).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0,
                0 + getWidth(), 0 + cornerRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
