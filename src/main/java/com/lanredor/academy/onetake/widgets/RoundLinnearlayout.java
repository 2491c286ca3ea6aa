/*
 * Draws the layout with rounded corners by rendering the children into an offscreen ARGB bitmap,
 * cutting the corner areas out of it, and drawing the result onto the real canvas. Corner radii
 * come from XML attributes or from density-scaled defaults, and two flags choose which sides get
 * rounded. Each corner helper builds the region between the view's square corner and a quarter
 * ellipse, and fills it with a paint that erases pixels.
 */
package com.lanredor.academy.onetake.widgets;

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
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;

public class RoundLinnearlayout extends LinearLayout {
    /**
     * Defaults in dp when built without attributes; with attributes they are the pixel fallback
     * for a missing value.
     */
    private int radiusX = 10; // 圆角半径X轴
    private int radiusY = 10; // 圆角半径Y轴

    /**
     * DST_OUT removes destination pixels wherever this paint covers, so only its alpha matters,
     * not its white color.
     */
    private Paint cornerPaint; // 角落画笔
    private Paint layerPaint;  // 图层画笔

    private boolean roundLeft = true;
    private boolean roundRight = true;

    public RoundLinnearlayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundLinnearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundLinnearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * postInvalidate queues a redraw so the change appears, and it may be called from a non-UI
     * thread.
     */
    public void setRoundLeft(boolean roundLeft) {
        this.roundLeft = roundLeft;
        postInvalidate();
    }

    public void setRoundRight(boolean roundRight) {
        this.roundRight = roundRight;
        postInvalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 gives the horizontal radius and index 1 the vertical one, both converted to
            // whole pixels.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            radiusX = typedArray.getDimensionPixelSize(0, radiusX);
            radiusY = typedArray.getDimensionPixelSize(1, radiusY);
        } else {
            // Example: density 2.0 turns the default 10 into 20 pixels per radius.
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * density);
            radiusY = (int) (radiusY * density);
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The view's width and height must be positive, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        if (roundLeft) {
            drawTopLeftCorner(bitmapCanvas);
            drawBottomLeftCorner(bitmapCanvas);
        }
        if (roundRight) {
            drawBottomRightCorner(bitmapCanvas);
            drawTopRightCorner(bitmapCanvas);
        }

        // The corners erased in the bitmap stay transparent, so the parent shows through them.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        bitmap.recycle();
    }


    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        // The arc starts at (radiusX, 0) and sweeps counterclockwise to (0, radiusY), so closing
        // the path encloses only the area outside the curve.
        path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90); // 逆时针绘制270度~180度扇形（添加到path中）
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90, 90); // 顺时针绘制90度~180度扇形
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        // Example: with width 200 and radiusX 20, the oval spans x 160 to 200, and the arc runs
        // from (200, height - radiusY) to (180, height).
        path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90); // 顺时针绘制0度~90度扇形
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2), -90, 90); // 顺时针绘制270度~360度扇形
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
