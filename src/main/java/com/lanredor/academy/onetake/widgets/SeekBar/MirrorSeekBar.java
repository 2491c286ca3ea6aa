/*
 * Draws a horizontal track with a round thumb at the stored progress, and turns presses and drags
 * into a progress from 0 to 1. It reports that progress together with the mode index set by
 * setIndex. Drawing and touch handling share the same geometry, so the point under the finger is
 * where the thumb's centre is drawn.
 */
package com.lanredor.academy.onetake.widgets.SeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The mirror effect's bar: where the fold's axis lies, 0..1 across the frame, dragged along a
 * track. The bar serves one mirror mode at a time (setIndex), which it reports with the progress.
 */
public class MirrorSeekBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChange(float progress, int index);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at the middle; setProgress keeps it within 0..1.
     */
    private float progress = 0.5f;
    private int index;
    private OnProgressChangeListener listener;

    public MirrorSeekBar(Context context) {
        this(context, null);
    }

    public MirrorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x99FFFFFF);
        trackPaint.setStrokeWidth(2f * density);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's radius is a quarter of the height, and the track is inset by that radius at
        // both ends, so the thumb stays inside the padding at 0 and at 1. With width 200, height
        // 40 and no padding, the radius is 10, the track runs from 10 to 190, and progress 0.5
        // puts the thumb at 100.
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawCircle(left + (right - left) * progress, y, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break, so a press falls through to the move handling and a tap alone
                // moves the thumb. The parent is also kept from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float radius = getHeight() / 4f;
                float left = getPaddingLeft() + radius;
                float right = getWidth() - getPaddingRight() - radius;
                // This uses the same geometry as onDraw: with a track from 10 to 190, x 55 gives
                // 0.25. The floor of 1 keeps a view narrower than its thumb from dividing by zero
                // or by a negative width.
                setProgress((event.getX() - left) / Math.max(1f, right - left));
                if (listener != null) {
                    listener.onProgressChange(progress, index);
                }
                return true;
            default:
                return true;
        }
    }
}
