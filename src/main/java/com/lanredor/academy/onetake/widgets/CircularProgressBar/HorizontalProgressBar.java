/*
 * Draws a determinate horizontal bar itself in place of the style's drawable. onDraw clamps
 * getProgress over getMax to a fraction from 0 to 1, splits the padded width at that point and
 * fills one rectangle on each side, each centred vertically with its own height. The constructor
 * reads both colours from resources and sets both heights to about 2 dp. Each setter stores its
 * value and calls invalidate, so the next draw uses it.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lanredor.academy.onetake.R;

/**
 * A flat progress line: the reached part (from the left, getProgress of getMax) and the rest,
 * each with its own colour and thickness, centred on the view's height.
 */
public class HorizontalProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachedBarColor;
    private int unReachedBarColor;
    private int reachedProgressBarHeight;
    private int unReachedProgressBarHeight;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        reachedBarColor = getResources().getColor(R.color.capture_progress_reached);
        unReachedBarColor = getResources().getColor(R.color.capture_progress_unreached);
        // Example: density 3 gives 6 px, while density 0.4 would give 0, so the floor of 1 keeps
        // the line visible on any screen.
        reachedProgressBarHeight = Math.max(1, (int) (getResources().getDisplayMetrics().density * 2));
        unReachedProgressBarHeight = reachedProgressBarHeight;
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setUnReachedBarColor(int color) {
        unReachedBarColor = color;
        invalidate();
    }

    public void setReachedProgressBarHeight(int height) {
        reachedProgressBarHeight = height;
        invalidate();
    }

    public void setUnReachedProgressBarHeight(int height) {
        unReachedProgressBarHeight = height;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        int max = getMax();
        // A max of 0 or less counts as no progress, and progress outside 0 to max is clamped, so
        // neither part is drawn past either end.
        float fraction = max > 0 ? Math.min(1f, Math.max(0f, getProgress() / (float) max)) : 0f;
        // Example: left 10, right 200 and progress 30 of 100 give 10 + 190 × 0.3 = 67, so the
        // reached part fills 10 to 67 and the unreached part fills 67 to 200.
        float reachedEnd = left + (right - left) * fraction;
        paint.setStyle(Paint.Style.FILL);
        if (reachedEnd < right) {
            paint.setColor(unReachedBarColor);
            canvas.drawRect(reachedEnd, centerY - unReachedProgressBarHeight / 2f,
                    right, centerY + unReachedProgressBarHeight / 2f, paint);
        }
        if (reachedEnd > left) {
            paint.setColor(reachedBarColor);
            canvas.drawRect(left, centerY - reachedProgressBarHeight / 2f,
                    reachedEnd, centerY + reachedProgressBarHeight / 2f, paint);
        }
    }
}
