/*
 * Draws a ring as a full track in one color, then an arc in another color from twelve o'clock
 * whose sweep is value/max of 360°. value is a float, set either as a clamped whole number
 * (setValue) or as a clamped fraction of max (setValueByTime), and each setter redraws the view.
 * Color, track color, stroke width and max come from XML attributes, with resource defaults.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;

/**
 * A progress ring filled clockwise from the top: value of max (the cpb_max attribute, 100
 * unless set). The capture screen's shutter ring counts captured frames and, while the
 * capture runs, is filled by time (setValueByTime) until it is full.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int max;
    private final int ringColor;
    private final int trackColor;
    private final float strokeWidth;
    private float value;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs, as from the one-argument constructor, every attribute falls back to its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        max = ta.getInteger(R.styleable.CircleProgressBar_cpb_max, 100);
        ringColor = ta.getColor(R.styleable.CircleProgressBar_cpb_ringColor,
                getResources().getColor(R.color.capture_progress_reached));
        trackColor = ta.getColor(R.styleable.CircleProgressBar_cpb_trackColor,
                getResources().getColor(R.color.capture_progress_unreached));
        // The default stroke is 4 dp in pixels: on a density-2 screen it is 8 px.
        strokeWidth = ta.getDimension(R.styleable.CircleProgressBar_cpb_strokeWidth,
                getResources().getDisplayMetrics().density * 4);
        // The TypedArray is recycled once every attribute has been read, before the paint is set
        // up.
        ta.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setValue(int value) {
        // Kept within 0 to max: with max 100, setValue(150) stores 100 and setValue(-5) stores 0.
        this.value = Math.max(0, Math.min(max, value));
        invalidate();
    }

    public int getValue() {
        // A timed fill can leave a fraction, which is cut off: 37.8 is returned as 37.
        return (int) value;
    }

    public int getMax() {
        return max;
    }

    /**
     * True while the ring is not yet full, so a timed fill may go on.
     */
    public boolean isAnimating() {
        // Becomes false once value reaches max, for example after setValueByTime(1).
        return value < max;
    }

    /**
     * Fills the ring to the given share of the whole (0 to 1) of the capture's time.
     */
    public void setValueByTime(float fraction) {
        // Example: with max 100, a fraction of 0.25 gives 25 and a fraction of 1.3 is clamped to
        // 100.
        value = max * Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval's edge, so pulling the oval in by half the stroke
        // keeps the whole ring inside the padding.
        float inset = strokeWidth / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setColor(trackColor);
        // The full track is drawn first so the progress arc paints over it.
        canvas.drawArc(oval, 0, 360, false, paint);
        // Checking max > 0 avoids dividing by zero when cpb_max is 0; at value 0 only the track
        // shows.
        if (max > 0 && value > 0) {
            paint.setColor(ringColor);
            // Starting at -90° puts the arc's start at the top, and a positive sweep runs
            // clockwise: value 25 of 100 sweeps 90°.
            canvas.drawArc(oval, -90, 360 * value / max, false, paint);
        }
    }
}
