/*
 * In onDraw it fills one even-odd path made of the full view rectangle and a rounded rectangle
 * inset by the left and right padding, so only the area between them gets the background colour
 * and the window stays transparent. setCoverSize and setNeedDrawOutLine only store values and
 * invalidate. The path, window rectangle and radii array are reused on every draw, so onDraw
 * allocates nothing.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;

/**
 * Laid over a timeline cell, it paints the background colour outside a window with rounded left
 * and right ends, so the cell below looks rounded; optionally it outlines the window.
 */
public class CircleCoverView extends View {

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF window = new RectF();
    /**
     * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect reads
     * them.
     */
    private final float[] radii = new float[8];
    private boolean needDrawOutLine;
    private int leftRadius;
    private int rightRadius;
    private int leftPadding;
    private int rightPadding;

    public CircleCoverView(Context context) {
        this(context, null);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(ContextCompat.getColor(context, R.color.colorVideoEditBackground));
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.colorWhite));
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 2dp stroke; a stroke is centred on the path, so half of it falls inside the window.
        outlinePaint.setStrokeWidth(ScreenUtil.dpToPx(2.0F));
    }

    public void setNeedDrawOutLine(boolean needDrawOutLine) {
        this.needDrawOutLine = needDrawOutLine;
        invalidate();
    }

    /**
     * Radius of the window's left and right ends, and how far the window stands in from the
     * view's left and right edges; all 0: nothing is covered.
     */
    public void setCoverSize(int leftRadius, int rightRadius, int leftPadding, int rightPadding) {
        this.leftRadius = leftRadius;
        this.rightRadius = rightRadius;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The window always spans the full height; for example, width 300 with paddings 20 and 30
        // gives a window from x 20 to x 270.
        window.set(leftPadding, 0, getWidth() - rightPadding, getHeight());
        // top-left, top-right, bottom-right, bottom-left
        radii[0] = radii[1] = radii[6] = radii[7] = leftRadius;
        // The x and y radius of each corner are equal, so each end is a circular arc.
        radii[2] = radii[3] = radii[4] = radii[5] = rightRadius;
        path.reset();
        // With EVEN_ODD the area inside both shapes counts as outside, so the window is left
        // unpainted; under the default WINDING rule, both rectangles are added clockwise and the
        // whole view would be filled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(window, radii, Path.Direction.CW);
        canvas.drawPath(path, coverPaint);
        if (needDrawOutLine) {
            // Rebuilt with only the window, so the outline follows the window's edge and not the
            // view's border.
            path.reset();
            path.addRoundRect(window, radii, Path.Direction.CW);
            canvas.drawPath(path, outlinePaint);
        }
    }
}
