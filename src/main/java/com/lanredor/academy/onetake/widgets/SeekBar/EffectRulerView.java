/*
 * Keeps min, max and value as floats and maps them linearly onto the padded width, both to draw
 * them and to turn a drag distance into a change of value. The setters only store values; apply
 * clamps the value, redraws and reports the change with fromUser false. A drag is measured from
 * the down position, not from the previous move, and each move rounds to a whole number, so the
 * listener hears only when the value changes to a new step.
 */
package com.lanredor.academy.onetake.widgets.SeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.onetake.location.EffectManager;

/**
 * The effect ruler of the edit screen: a scale of whole steps from min to max with the value
 * marked, dragged sideways to change it. A ruler with a slider (setHasSlider, the effects that go
 * both ways from 0) fills from 0 to the value, one without fills from min. Set it up fluently,
 * ending with apply: setHasSlider(..).setMin(..).setMax(..).setValue(..).setEffectType(..).apply().
 */
public class EffectRulerView extends View {

    public interface OnCustomProgressChangedListener {
        /**
         * The value moved to a new whole step; fromUser is false when set from code.
         */
        void onProgressChanged(float value, boolean fromUser);
    }

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasSlider;
    private float min;
    /**
     * The range is 0 to 10 until setMin and setMax change it.
     */
    private float max = 10f;
    private float value;
    private EffectManager.EffectType effectType;
    private OnCustomProgressChangedListener listener;
    private float downX;
    private float downValue;

    public EffectRulerView(Context context) {
        this(context, null);
    }

    public EffectRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(0x99FFFFFF);
        tickPaint.setStrokeWidth(1f * density);
        fillPaint.setColor(0xFFFFD54F);
        fillPaint.setStrokeWidth(3f * density);
        markPaint.setColor(0xFFFFFFFF);
        markPaint.setStrokeWidth(2f * density);
    }

    public void setOnCustomProgressChangedListener(OnCustomProgressChangedListener listener) {
        this.listener = listener;
    }

    public EffectRulerView setHasSlider(boolean hasSlider) {
        this.hasSlider = hasSlider;
        return this;
    }

    public EffectRulerView setMin(float min) {
        this.min = min;
        return this;
    }

    public EffectRulerView setMax(float max) {
        this.max = max;
        return this;
    }

    public EffectRulerView setValue(float value) {
        this.value = value;
        return this;
    }

    public EffectRulerView setEffectType(EffectManager.EffectType effectType) {
        this.effectType = effectType;
        return this;
    }

    public EffectManager.EffectType getEffectType() {
        return effectType;
    }

    public float getValue() {
        return value;
    }

    /**
     * Takes the settings: the value is kept within min..max and the ruler drawn again.
     */
    public void apply() {
        // An inverted range collapses to min; for example, min 5 and max 2 leave a range of 5..5.
        if (max < min) {
            max = min;
        }
        value = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            // Reported even when the value did not change.
            listener.onProgressChanged(value, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // There is one tick per whole step: min -5 and max 5 give 10 steps and 11 ticks. A range
        // under one still draws two ticks.
        int steps = Math.max(1, Math.round(max - min));
        for (int i = 0; i <= steps; i++) {
            float x = left + (right - left) * i / steps;
            // The two end ticks and the tick at 0 are twice as long as the others.
            float half = (i == 0 || i == steps || min + i == 0) ? y / 2f : y / 4f;
            canvas.drawLine(x, y - half, x, y + half, tickPaint);
        }
        // With a slider, the fill starts at 0 clamped into the range, so a min of 2 makes it start
        // at 2. Without a slider, it starts at min.
        float from = hasSlider ? Math.max(min, Math.min(max, 0f)) : min;
        canvas.drawLine(xOf(from, left, right), y, xOf(value, left, right), y, fillPaint);
        float mark = xOf(value, left, right);
        canvas.drawLine(mark, y - y / 1.5f, mark, y + y / 1.5f, markPaint);
    }

    private float xOf(float at, float left, float right) {
        // An empty range puts every value at the left edge, which avoids dividing by zero.
        return max > min ? left + (right - left) * (at - min) / (max - min) : left;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as a scroll view from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float width = Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight());
                // Dragging the whole padded width moves the value by the whole range. For example,
                // a 200 px width and a range of -5..5 turn a 40 px drag to the right into +2.
                float moved = (event.getX() - downX) / width * (max - min);
                // The rounded total is taken from downValue each time, so small moves do not pile
                // up rounding error; the result is then kept within min..max.
                float next = Math.max(min, Math.min(max, Math.round(downValue + moved)));
                if (next != value) {
                    value = next;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(value, true);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed too and leave the value where the
                // last move put it.
                return true;
        }
    }
}
