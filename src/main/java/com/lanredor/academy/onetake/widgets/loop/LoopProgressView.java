/*
 * Draws one vertical line whose x is the clamped progress times the view's width. updateProgress
 * stores the value, sets the line's opacity from looping and asks for a redraw. onDraw reads only
 * these two, so repeated calls between frames just overwrite each other.
 */
package com.lanredor.academy.onetake.widgets.loop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The playhead over the edit screen's loop strip: a line at the place of the frame shown, across
 * the whole clip; dimmed while the part that plays is played once instead of repeated.
 */
public class LoopProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;

    public LoopProgressView(Context context) {
        this(context, null);
    }

    public LoopProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        // The stroke is 2 dp in pixels: at a density of 3 it is 6 px wide.
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /**
     * progress: the frame's place in the whole clip (0..1); rangeProgress its place in the part
     * that plays; looping whether that part repeats.
     */
    public void updateProgress(double progress, double rangeProgress, boolean looping) {
        // Input out of range is clamped, so -0.2 draws at the left edge and 1.5 at the right edge,
        // never off the view.
        this.progress = Math.max(0.0, Math.min(1.0, progress));
        // 153 of 255 is 60 % opacity.
        paint.setAlpha(looping ? 255 : 153);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: progress 0.25 on a view 400 px wide puts the line at x = 100, running from top
        // to bottom.
        float x = (float) (progress * getWidth());
        canvas.drawLine(x, 0f, x, getHeight(), paint);
    }
}
