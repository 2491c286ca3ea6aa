/*
 * Draws one filled circle per text colour, evenly spaced across the width, and rings the current
 * one. When the finger lifts, it maps the x position to a swatch slot; if that slot differs from
 * the current one, it selects it and reports the index to the listener inherited from VTBaseView.
 * A swatch's index equals its TextColorType's enum order, because colors is filled from values().
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

/**
 * Colour chooser for the video text: a row of swatches, one per VTContainerView.TextColorType,
 * the chosen one ringed; a tap on a swatch reports its index through the ChooseListener.
 */
public class TextColorView extends VTBaseView {

    private int[] colors;
    /**
     * Starts at 0, the first colour type.
     */
    private int currentIndex;
    private float radius;
    private Paint fillPaint;
    private Paint ringPaint;

    public TextColorView(Context context) {
        super(context);
    }

    public TextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TextColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    protected void init() {
        VTContainerView.TextColorType[] types = VTContainerView.TextColorType.values();
        colors = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            colors[i] = types[i].getColor();
        }
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // No attributes are read; this only builds the colours and paints.
        init();
    }

    public void setCurrentPosition(int index) {
        // An index outside the swatches is ignored, and the selection stays as it was.
        if (index < 0 || index >= colors.length) {
            return;
        }
        currentIndex = index;
        invalidate();
    }

    private float centerX(int index) {
        // The width inside the padding is cut into equal slots with a swatch centred in each: 300
        // px and six colours give 50 px slots, with index 2 centred at 125.
        float step = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / colors.length;
        return getPaddingLeft() + step * (index + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three radii of height fit the ring, whose radius is 1.35 swatch radii, plus its stroke.
        // For the 12 dp swatch that is 36 dp, plus padding.
        int height = (int) (radius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < colors.length; i++) {
            fillPaint.setColor(colors[i]);
            canvas.drawCircle(centerX(i), cy, radius, fillPaint);
            if (i == currentIndex) {
                canvas.drawCircle(centerX(i), cy, radius * 1.35f, ringPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift chooses a swatch. Returning true for the press as well is what makes the
        // later events of the gesture arrive here.
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0) {
            float step = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / colors.length;
            int index = (int) ((event.getX() - getPaddingLeft()) / step);
            // An x of 130 with 50 px slots gives 2. Touches in the padding, including a negative
            // slot, are clamped to the end swatches.
            index = Math.max(0, Math.min(colors.length - 1, index));
            if (index != currentIndex) {
                currentIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onChoose(index);
                }
            }
        }
        return true;
    }
}
