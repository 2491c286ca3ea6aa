/*
 * The cut rectangle is worked out from the view size, ratio and offset each time it is drawn or
 * touched, never stored. onDraw dims the four bands around the cut and strokes the cut and its
 * grid. onTouchEvent turns the drag distance into a new offset, measured from the offset at touch
 * down and clamped by the CropHelper, whose limit this view never changes from 1.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn over the preview while cropping: the cut of the crop's proportion (setCropRatio, width /
 * height; 0 the whole view), the rest dimmed, with thirds lines. Dragging moves the cut along the
 * side it has room on; the offset (-1..1, 0 centred, as FilterSurfaceView.setOffset) goes to the
 * listener.
 */
public class CustomCropView extends View {

    public interface OnCropChangeListener {
        void onCropChanged(float offset);
    }

    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CropHelper helper = new CropHelper();
    private float ratio;
    private float offset;
    /**
     * The touch coordinate and offset at ACTION_DOWN; each move is measured from these, so the cut
     * follows the finger without drifting.
     */
    private float downPosition;
    private float downOffset;
    private OnCropChangeListener listener;

    public CustomCropView(Context context) {
        this(context, null);
    }

    public CustomCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(0xCCFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        // Density is pixels per dp, so the lines are one dp wide.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnCropChangeListener(OnCropChangeListener listener) {
        this.listener = listener;
    }

    public void setCropRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    /**
     * Stored as given; clamping happens when the rectangle is computed, so a value outside -1..1
     * is drawn at the edge.
     */
    public void setCropOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    /**
     * The cut, in the view's pixels.
     */
    public RectF getCropRect() {
        float width = getWidth();
        float height = getHeight();
        // A ratio of 0 or less, or a view not laid out yet, gives the whole view as the cut.
        if (ratio <= 0f || width <= 0f || height <= 0f) {
            return new RectF(0f, 0f, width, height);
        }
        // The largest rectangle of the ratio that fits: in a 1000x500 view with ratio 1, cutWidth
        // = min(1000, 500) = 500 and cutHeight = min(500, 1000) = 500.
        float cutWidth = Math.min(width, height * ratio);
        float cutHeight = Math.min(height, width / ratio);
        // The offset spreads the spare room: with 500 spare, offset -1 gives left 0, 0 gives 250
        // and 1 gives 500. The same offset also moves top, but one of the two spares is 0, so in
        // effect only one axis moves.
        float left = (width - cutWidth) / 2f * (1f + helper.clamp(offset));
        float top = (height - cutHeight) / 2f * (1f + helper.clamp(offset));
        return new RectF(left, top, left + cutWidth, top + cutHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF cut = getCropRect();
        // Bands above and below are full width; the side bands run only between top and bottom, so
        // no area is dimmed twice.
        canvas.drawRect(0f, 0f, getWidth(), cut.top, dimPaint);
        canvas.drawRect(0f, cut.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0f, cut.top, cut.left, cut.bottom, dimPaint);
        canvas.drawRect(cut.right, cut.top, getWidth(), cut.bottom, dimPaint);
        canvas.drawRect(cut, linePaint);
        // i of 1 and 2 place the lines at one third and two thirds of the cut.
        for (int i = 1; i < 3; i++) {
            float x = cut.left + cut.width() * i / 3f;
            float y = cut.top + cut.height() * i / 3f;
            canvas.drawLine(x, cut.top, x, cut.bottom, linePaint);
            canvas.drawLine(cut.left, y, cut.right, y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF cut = getCropRect();
        // Drags follow the axis with more spare room, which is the one the cut can move along.
        boolean sideways = getWidth() - cut.width() > getHeight() - cut.height();
        float room = sideways ? getWidth() - cut.width() : getHeight() - cut.height();
        float position = sideways ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position;
                downOffset = offset;
                // The gesture is claimed only when the cut can move; returning false leaves the
                // touch to views below, and no move or up events follow.
                return room > 0f;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (room > 0f) {
                    // A drag across the whole spare room changes the offset by 2, the full -1..1
                    // range; for example, with room 500, moving 125 px from offset 0 gives 0.5.
                    setCropOffset(helper.clamp(downOffset + (position - downPosition) * 2f / room));
                    if (listener != null) {
                        // The listener gets the clamped value; ACTION_UP also applies the finger's
                        // last position.
                        listener.onCropChanged(offset);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
