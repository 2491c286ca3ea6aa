/*
 * The level array and the selection fractions are set from outside, and each change redraws the
 * view. onDraw fits as many 2dp bars with 1dp gaps as the padded width allows and gives each bar a
 * contiguous slice of the data. Each bar's paint is chosen by where its centre falls against the
 * selection.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;

/**
 * The waveform of a piece of music: its sound levels (0 to 1, as WaveformCache hands them over)
 * spread across the width as bars standing on the middle line. The bars of the selected part are
 * drawn in the highlight colour.
 */
public class AudioWaveView extends View {

    /**
     * The array passed in is kept as that same object, and getOriginData returns it.
     */
    private float[] originData;
    /**
     * The selected part, as parts of the width (0 to 1).
     */
    private float selectionStart = 0f;
    /**
     * The default range of 0 to 1 highlights every bar.
     */
    private float selectionEnd = 1f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float barGap;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 2 * density;
        barGap = density;
        wavePaint.setColor(getResources().getColor(R.color.colorWaveform));
        selectedPaint.setColor(getResources().getColor(R.color.colorWaveformSelected));
    }

    public void setOriginData(float[] data) {
        this.originData = data;
        invalidate();
    }

    public float[] getOriginData() {
        return originData;
    }

    /**
     * Compared against bar centres as given, with no order or range check; a start greater than
     * the end highlights nothing.
     */
    public void setSelection(float start, float end) {
        this.selectionStart = start;
        this.selectionEnd = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before data arrives or when there is no width.
        if (originData == null || originData.length == 0 || width <= 0) {
            return;
        }
        float middle = getPaddingTop() + height / 2f;
        // Example: at density 2, a bar plus its gap takes 6 px, so a width of 300 fits 50 bars.
        int bars = (int) (width / (barWidth + barGap));
        for (int i = 0; i < bars; i++) {
            // each bar shows the loudest level of its share of the data
            int from = (int) ((long) i * originData.length / bars);
            // With fewer levels than bars, each bar still reads at least one level, so
            // neighbouring bars may repeat a level.
            int to = Math.max(from + 1, (int) ((long) (i + 1) * originData.length / bars));
            float level = 0;
            for (int j = from; j < to && j < originData.length; j++) {
                level = Math.max(level, originData[j]);
            }
            // A level of 1 reaches the full padded height; silence still shows a square of
            // barWidth.
            float half = Math.max(barWidth / 2, level * height / 2f);
            float x = getPaddingLeft() + i * (barWidth + barGap);
            // The bar's centre as a fraction of the width; with width 300, bar 0's centre at 1 px
            // gives about 0.0033 at density 1.
            float position = (x + barWidth / 2 - getPaddingLeft()) / width;
            Paint paint = position >= selectionStart && position <= selectionEnd ? selectedPaint : wavePaint;
            canvas.drawRect(x, middle - half, x + barWidth, middle + half, paint);
        }
    }
}
