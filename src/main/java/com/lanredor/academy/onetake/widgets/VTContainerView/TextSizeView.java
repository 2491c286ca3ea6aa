/*
 * A horizontal stepped slider: it draws evenly spaced tick marks on a track with a round thumb on
 * one of maxIndex + 1 positions, and reports the chosen index through the inherited
 * ChooseListener. setSteps or setHintText fix the step count and reset state, and layoutPositions
 * turns the view width into one Anchor per tick; it runs again on every size change. onTouchEvent
 * hit-tests touches against those anchors, updates currentIndex, lastIndex and mode, and onDraw
 * uses mode and hasTarget to decide where the thumb is painted. The listener fires only when the
 * new index differs from lastIndex.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TextSizeView extends VTBaseView {

    //外置属性
    private int lineColor; //轨道颜色
    /**
     * The larger of this and thumbRadius sets how far the track sits below topOffset, and it also
     * sets the measured height.
     */
    private float tickHalfHeight; //刻度线半高 即刻度线总高度一半
    private float topOffset; //顶部偏移
    private int thumbColor; //滑块颜色
    private float thumbRadius; //滑块半径
    /**
     * The halo drawn while dragging has radius thumbRadius + highlightExtra, e.g. 23 + 20 = 43.
     */
    private float highlightExtra; //滑块点击高度比滑块高多少

    //内置属性
    private float touchHeight; //有效touch事件区域总高度
    /**
     * Recomputed in layoutPositions as the content width divided by maxIndex. Hit boxes in
     * onTouchEvent are half of this on each side of a tick.
     */
    private float stepWidth; //步长 指每个分割位置间距长
    private int maxIndex; //最大索引
    private int currentIndex;  //当前索引
    /**
     * Compared against each newly picked index so that onChoose fires only on a real change.
     */
    private int lastIndex;  //上一次索引  用来判断前后两次索引是否相同
    /**
     * 0 is the state after setSteps or setHintText, 2 is after a tap, 3 is during a drag, and 4 is
     * after release or setCurrentPosition. onDraw treats 1 the same as 4.
     */
    private int mode; //当前操作模式
    /**
     * Set by any touch event or setCurrentPosition. While false, only mode 0 paints a thumb.
     */
    private boolean hasTarget;  //是否已点击某个点
    /**
     * True only between an ACTION_DOWN that landed on a tick's hit box and the next ACTION_UP.
     * Moves and the snap on release are ignored otherwise.
     */
    private boolean touching = false;  //是否点了Thumb开始拖动

    //内置变量
    private Paint linePaint;
    private Paint highlightPaint;

    private List<Anchor> positions; //存储每个位置（索引）坐标
    /**
     * The x and y of the tick the thumb currently sits on. onDraw reads it in modes 2 and 3, and
     * ACTION_UP snaps from it.
     */
    private Anchor indicator;  //指示位置 用来作为动画终点
    private ValueAnimator animator;
    /**
     * Rewritten to the thumb's square on every draw that paints the thumb.
     */
    private Rect thumbBounds; //画滑块的范围 用来作为区域判断

    private boolean showHighlight = false;
    private int viewId;

    @TargetApi(21)
    public TextSizeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // initAttributes calls init() first, so the defaults exist before the XML values override
        // them.
        initAttributes(attrs);
    }

    public TextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TextSizeView(Context context) {
        // No attributes are read here, and the defaults come from the VTBaseView(Context)
        // constructor calling init().
        super(context);
    }

    @Override
    protected void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //外置属性初始化
        this.lineColor = getResources().getColor(R.color.colorWhite);
        this.tickHalfHeight = 10f;
        this.thumbColor = getResources().getColor(R.color.colorWhite);
        this.thumbRadius = 23f;
        this.highlightExtra = 20f;
        this.topOffset = ScreenUtil.dpToPx(getContext(), 12f);
        //画笔初始化
        this.linePaint = new Paint();
        linePaint.setAntiAlias(true); // 去锯齿
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true); // 去锯齿
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.color66));

        indicator = new Anchor();
        positions = new ArrayList<>();
        animator = ValueAnimator.ofFloat(0f, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        // Each frame writes the animated value to indicator.x, resets indicator.y to 0, and
        // redraws.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicator.set((float) animation.getAnimatedValue(), 0);
                invalidate();
            }
        });
        // With no steps yet there is a single position. setSteps or setHintText must run before
        // touches or setCurrentPosition do anything.
        this.maxIndex = 0;
        this.currentIndex = 0;
        this.lastIndex = currentIndex;
        this.thumbBounds = new Rect();
        this.touchHeight = ScreenUtil.dpToPx(getContext(), 44f);
        this.touching = false;
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // This must come first because every typedArray getter below falls back on the default
        // that init() just assigned.
        init();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextSizeView);
        try {
            // Any attribute missing from the XML keeps its init() default.
            lineColor = typedArray.getColor(3, lineColor);
            tickHalfHeight = typedArray.getDimension(4, tickHalfHeight);
            thumbColor = typedArray.getColor(5, thumbColor);
            thumbRadius = typedArray.getDimension(1, thumbRadius);
            highlightExtra = typedArray.getDimension(0, highlightExtra);

            topOffset = typedArray.getDimension(6, topOffset);
        } catch (Exception e) {
            // Values read before the failure stay set and the rest keep their defaults. The
            // finally block still recycles the array.
            return;
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Anchor x values depend on getWidth(), so they must be rebuilt whenever the size changes.
        layoutPositions();
        postInvalidate();
    }

    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public void setId(int viewId) {
        // The id is kept in viewId as well as being passed to View.
        this.viewId = viewId;
        super.setId(viewId);
    }

    public void setCurrentPosition(int index) {
        // Indices outside the built positions are ignored, and so is every call before any steps
        // have been laid out.
        if (index < 0 || index >= positions.size())
            return;
        // Re-selecting the current index changes nothing and triggers no callback or redraw.
        if (index != lastIndex) {
            this.currentIndex = index;
            this.lastIndex = index;
            this.mode = 4;
            if (listener != null) {
                listener.onChoose(index);
            }
            hasTarget = true;
            indicator.set(positions.get(index).x, positions.get(index).y);
            postInvalidate();
        }
    }

    public void setHintText(int num) {
        if (num <= 0)
            return;
        this.positions.clear();
        this.maxIndex = num - 1;
        // The thumb starts in the middle, e.g. num 5 gives indices 0..4 with start 2, and num 4
        // gives indices 0..3 with start 2.
        this.currentIndex = num / 2;
        this.lastIndex = currentIndex;
        this.hasTarget = false;
        this.mode = 0;
        layoutPositions();
        postInvalidate();
    }

    public void setSteps(int steps, int defaultPosition) {
        if (steps <= 0)
            return;
        this.positions.clear();
        this.maxIndex = steps - 1;
        // An out-of-range default falls back to the middle, e.g. steps 5 with default 7 starts at
        // index 2.
        if (defaultPosition >= 0 && defaultPosition < steps) {
            this.currentIndex = defaultPosition;
        } else {
            this.currentIndex = steps / 2;
        }
        this.lastIndex = currentIndex;
        this.hasTarget = false;
        this.mode = 0;
        layoutPositions();
        postInvalidate();
    }

    private void layoutPositions() {
        float startX = (float) getPaddingLeft();
        float startY = (float) getPaddingTop();
        float sX = startX;
        // All ticks share this y: paddingTop + topOffset + max(thumbRadius, tickHalfHeight). For
        // example, 0 + 24 + 23 = 47 with the default radius and half height.
        float sY = startY + topOffset + (thumbRadius > tickHalfHeight ? thumbRadius : tickHalfHeight);
        // For example, width 600 with no padding and maxIndex 4 gives stepWidth 150 and ticks at x
        // 0, 150, 300, 450 and 600. Before layout the width is 0, so every anchor sits at
        // paddingLeft until onSizeChanged rebuilds them.
        stepWidth = (float) (getWidth() - getPaddingRight() - getPaddingLeft()) / maxIndex;
        positions.clear();
        if (positions.size() == 0) {
            for (int i = 0; i < maxIndex + 1; i++) {
                positions.add(new Anchor(sX + i * stepWidth, sY));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits the thumb or tick plus topOffset above and below, plus 1 px. With radius 23
        // and a topOffset of 24 px this gives 23*2 + 48 + 1 = 95.
        int specHeight = (int) ((thumbRadius > tickHalfHeight ? thumbRadius : tickHalfHeight) * 2 + topOffset * 2 + 1);
        // The width is always the full size from the parent's spec, because the spec is forced to
        // EXACTLY before resolving.
        setMeasuredDimension(
                resolveSize(0, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)),
                resolveSize(specHeight, heightMeasureSpec)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until positions has been built.
        if (positions.size() == 0)
            return;
        float validWidth = (float) (getWidth() - getPaddingRight() - getPaddingLeft());
        float startX = (float) getPaddingLeft();
        float startY = (float) getPaddingTop();
        float sX = startX;
        float sY = startY + topOffset + (thumbRadius > tickHalfHeight ? thumbRadius : tickHalfHeight);

        linePaint.setColor(lineColor);

        //画刻度线
        for (int i = 0; i < maxIndex + 1; i++) {
            // Each tick is a vertical line centred on the track, 2 * tickHalfHeight tall.
            canvas.drawLine(sX + i * stepWidth, sY - tickHalfHeight, sX + i * stepWidth, sY + tickHalfHeight, linePaint);
        }
        //画底轨道
        canvas.drawLine(sX, sY, sX + validWidth, sY, linePaint);
        //画滑块
        linePaint.setColor(thumbColor);
        // After any touch, mode alone decides where the thumb goes. Mode 0 paints nothing in this
        // branch.
        if (hasTarget) {
            if (mode == 3) {
                float indicatorX = indicator.x;
                // Keeps the thumb inside the padded content area, so the thumb never crosses the
                // padding.
                if (getPaddingLeft() > indicator.x) {
                    indicatorX = getPaddingLeft();
                } else if (indicator.x > getWidth() - getPaddingRight()) {
                    indicatorX = getWidth() - getPaddingRight();
                }
                if (showHighlight) {
                    //Move模式画外圈高亮圆
                    canvas.drawCircle(indicatorX, sY, thumbRadius + highlightExtra, highlightPaint);
                }
                canvas.drawCircle(indicatorX, sY, thumbRadius, linePaint);
                thumbBounds.set((int) (indicatorX - thumbRadius), (int) (sY - thumbRadius),
                        (int) (indicatorX + thumbRadius), (int) (sY + thumbRadius));
            } else if (mode == 4 || mode == 1) {
                // The thumb is drawn at the tick for currentIndex, not at indicator.
                float curX = sX + stepWidth * currentIndex;
                canvas.drawCircle(curX, sY, thumbRadius, linePaint);
                thumbBounds.set(
                        (int) (curX - thumbRadius),
                        (int) (sY - thumbRadius),
                        (int) (curX + thumbRadius),
                        (int) (sY + thumbRadius));
            } else if (mode == 2) {
                // Drawn at indicator.x, the tick set by ACTION_DOWN.
                canvas.drawCircle(indicator.x, sY, thumbRadius, linePaint);
                thumbBounds.set(
                        (int) (indicator.x - thumbRadius),
                        (int) (sY - thumbRadius - tickHalfHeight),
                        (int) (indicator.x + thumbRadius),
                        (int) (sY + thumbRadius - tickHalfHeight));
            }
        } else {
            // Before any touch, the thumb sits on currentIndex and indicator is kept in step with
            // it. Any other mode without a target draws no thumb.
            if (mode == 0) {
                float curX = sX + stepWidth * currentIndex;
                canvas.drawCircle(curX, sY, thumbRadius, linePaint);
                thumbBounds.set(
                        (int) (curX - thumbRadius),
                        (int) (sY - thumbRadius),
                        (int) (curX + thumbRadius),
                        (int) (sY + thumbRadius));
                indicator.set(curX, sY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // For example, stepWidth 150 gives each tick a 75 px reach on each side, so the hit boxes
        // of neighbouring ticks meet at the midpoint.
        float halfWidth = stepWidth / 2;
        // Set on every event, so after the first touch onDraw no longer uses the mode 0 branch.
        hasTarget = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release only selects a tick if ACTION_DOWN armed touching.
                if (positions.size() > 0 && touching) {
                    float distance = getWidth();
                    int index = 0;
                    for (int i = 0; i < positions.size(); i++) {
                        // Picks the anchor nearest to indicator.x. Because the test is <=, a tie
                        // goes to the later index. Since MOVE already snaps indicator onto a tick,
                        // the distance found is normally 0.
                        if (Math.abs(positions.get(i).x - indicator.x) <= distance) {
                            distance = Math.abs(positions.get(i).x - indicator.x);
                            index = i;
                        }
                    }
                    // The index is applied even when it is unchanged, which moves the thumb into
                    // mode 4.
                    if (lastIndex != index && listener != null) {
                        listener.onChoose(index);
                    }
                    currentIndex = index;
                    lastIndex = currentIndex;
                    mode = 4;
                    indicator.set(positions.get(currentIndex).x, positions.get(currentIndex).y);
                    invalidate();
                }
                touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // This stops parents such as scroll containers from taking over the gesture once
                // it starts on this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (positions.size() > 0) {
                    for (int i = 0; i < positions.size(); i++) {
                        // The tick whose box holds the touch wins, with the break taking the lower
                        // index on a shared edge. The box is stepWidth wide and touchHeight tall.
                        if (positions.get(i).x - halfWidth <= x && x <= positions.get(i).x + halfWidth
                                && positions.get(i).y - touchHeight / 2.f <= y && y <= positions.get(i).y + touchHeight / 2.f) {
                            if (lastIndex != i && listener != null) {
                                listener.onChoose(i);
                            }
                            currentIndex = i;
                            lastIndex = currentIndex;
                            mode = 2;
                            indicator.set(positions.get(currentIndex).x, positions.get(currentIndex).y);
                            invalidate();
                            break;
                        }
                    }
                    //点了刻度上面 判断是否点在滑块上面
                    if (positions.get(lastIndex).x - halfWidth <= x && x <= positions.get(lastIndex).x + halfWidth
                            && positions.get(lastIndex).y - touchHeight / 2.f <= y && y <= positions.get(lastIndex).y + touchHeight / 2.f) {
                        // lastIndex has just been set to any tick the loop hit, so this is true
                        // exactly when the touch landed in some tick's hit box.
                        touching = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (positions.size() > 0) {
                    // Without an armed drag, moves are ignored.
                    if (touching) {
                        for (int i = 0; i < positions.size(); i++) {
                            if (positions.get(i).x - halfWidth <= x && x <= positions.get(i).x + halfWidth && positions.get(i).y - touchHeight / 2.f <= y && y <= positions.get(i).y + touchHeight / 2.f) {
                                if (lastIndex != i && listener != null) {
                                    listener.onChoose(i);
                                }
                                currentIndex = i;
                                lastIndex = currentIndex;
                                // The drag snaps tick by tick rather than following the finger. A
                                // finger outside every hit box leaves the thumb where it is.
                                mode = 3;
                                indicator.set(positions.get(currentIndex).x, positions.get(currentIndex).y);
                                invalidate();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true;
    }
}
