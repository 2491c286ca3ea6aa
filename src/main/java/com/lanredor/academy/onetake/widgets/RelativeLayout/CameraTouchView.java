/*
 * Draws both parts itself in onDraw with one stroke paint, changing only the paint's alpha between
 * them, so the two alpha fields are the view's whole drawing state. Each part has its own
 * ValueAnimator. Any new fade, reset or direct set on a part first cancels that part's running
 * animator, so at most one animation drives each alpha and a fade that is cut short never calls
 * its listener. Every alpha change ends in invalidate so the next frame shows it.
 */
package com.lanredor.academy.onetake.widgets.RelativeLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;

/**
 * The tap-to-focus indicator of the capture screen: a focus square (the touch view) with the
 * exposure slide bar beside it, drawn over the preview where the screen places this view. Each of
 * the two parts has its own alpha, which can be faded; after focusing the square dims to half.
 */
public class CameraTouchView extends RelativeLayout {

    /**
     * Hears that a fade of the square or the slide bar reached its end.
     */
    public interface CameraTouchListener {
        void onTouchAction();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke is 1.5 dp in pixels; it also sets the square's inset and the bar's distance from
     * the right edge.
     */
    private final float strokeWidth;
    private float touchAlpha = 1.0f;
    private float slidebarAlpha = 1.0f;
    /**
     * Kept only so the next change to the same part can cancel it.
     */
    private ValueAnimator touchAnimator;
    private ValueAnimator slidebarAnimator;

    public CameraTouchView(Context context) {
        this(context, null);
    }

    public CameraTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw by default, so drawing must be turned on for the square
        // and bar to appear.
        setWillNotDraw(false);
        strokeWidth = getResources().getDisplayMetrics().density * 1.5f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.capture_touch_color));
    }

    /**
     * Fades the focus square to alpha over duration ms, then tells the listener (not when the
     * fade is cut short).
     */
    public void animateTouchAlpha(float alpha, int duration, CameraTouchListener listener) {
        cancel(touchAnimator);
        // The fade starts from the current alpha, so a fade that replaces another carries on from
        // where the first one stopped.
        touchAnimator = fade(touchAlpha, alpha, duration, listener, true);
    }

    /**
     * Fades the slide bar to alpha over duration ms, then tells the listener (not when the fade
     * is cut short).
     */
    public void animateSlidebar(float alpha, int duration, CameraTouchListener listener) {
        cancel(slidebarAnimator);
        slidebarAnimator = fade(slidebarAlpha, alpha, duration, listener, false);
    }

    public void setSlidebarAlpha(float alpha) {
        cancel(slidebarAnimator);
        slidebarAlpha = alpha;
        invalidate();
    }

    public void setSlidebarAndTouchAlpha(float alpha) {
        cancel(touchAnimator);
        cancel(slidebarAnimator);
        touchAlpha = alpha;
        slidebarAlpha = alpha;
        invalidate();
    }

    /**
     * A new touch: the focus square stops fading and shows fully again.
     */
    public void resetTouch() {
        cancel(touchAnimator);
        touchAlpha = 1.0f;
        invalidate();
    }

    /**
     * Back to the state before any focus: both parts stop fading and show fully.
     */
    public void resetFocus() {
        cancel(touchAnimator);
        cancel(slidebarAnimator);
        touchAlpha = 1.0f;
        slidebarAlpha = 1.0f;
        invalidate();
    }

    public float getTouchViewAlpha() {
        return touchAlpha;
    }

    /**
     * touch chooses which alpha the updates write to: the square's when true, the slide bar's when
     * false.
     */
    private ValueAnimator fade(float from, float to, int duration, final CameraTouchListener listener,
                               final boolean touch) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (touch) {
                    touchAlpha = value;
                } else {
                    slidebarAlpha = value;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag, kept for
            // each animator, stops a cut-short fade from calling the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onTouchAction();
                }
            }
        });
        animator.start();
        return animator;
    }

    private static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The square fills the view's height on the left; the slide bar is a line on the right with
     * a small sun (the exposure knob) in its middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The stroke is centred on the path, so insetting the shapes by half a stroke keeps it
        // inside the view.
        float half = strokeWidth / 2;
        // The square is as tall as the view but no wider than three quarters of its width. For
        // example, a view 100 px wide and 80 px tall gives a side of min(80, 75) = 75.
        float side = Math.min(height, width * 0.75f);
        // Paint alpha runs from 0 to 255, so an alpha of 0.5 gives 127.
        paint.setAlpha((int) (255 * touchAlpha));
        canvas.drawRect(half, (height - side) / 2 + half, side - half, (height + side) / 2 - half, paint);
        // With a 3 px stroke, the bar sits 12 px in from the right edge and the knob has a 9 px
        // radius.
        float barX = width - strokeWidth * 4;
        float knob = strokeWidth * 3;
        paint.setAlpha((int) (255 * slidebarAlpha));
        // The line stops 1.5 knob radii above and below the centre, which leaves a gap around the
        // knob circle drawn below (13.5 px each way for a 9 px knob).
        canvas.drawLine(barX, half, barX, height / 2f - knob * 1.5f, paint);
        canvas.drawLine(barX, height / 2f + knob * 1.5f, barX, height - half, paint);
        canvas.drawCircle(barX, height / 2f, knob, paint);
    }
}
