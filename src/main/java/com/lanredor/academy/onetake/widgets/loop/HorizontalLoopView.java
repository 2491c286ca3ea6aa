/*
 * A horizontal wheel picker that lays items along a half-circle arc, squeezing each by the sine of
 * its angle, and picks out the item inside a central frame. Dragging changes scrollOffset
 * directly. A fling starts a FlingRunnable, and a release or tap starts a ScrollRunnable. Both run
 * on a single-thread scheduler and post codes to ScrollHandler, which redraws, snaps or notifies
 * on the handler's thread. onDraw derives the visible window from currentPosition plus
 * scrollOffset and also updates selectedIndex and fires OnItemSelectedListener. setItems must run
 * before anything draws, and the spacing values come from recalculateLayout after each measure.
 */
package com.lanredor.academy.onetake.widgets.loop;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.weigan.loopview.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HorizontalLoopView extends View {

    /**
     * Created in init; it receives codes 1000, 2000 and 3000 from the scroll tasks.
     */
    Handler handler;
    /**
     * May be null, in which case notifySelected posts nothing.
     */
    com.weigan.loopview.d_2 listener;

    /**
     * Fed every touch event in onTouchEvent; its listener reacts only to flings.
     */
    private GestureDetector gestureDetector;
    /**
     * Runs one task at a time, and each new task is scheduled only after cancelScroll. Tasks
     * change scrollOffset on this thread while onDraw reads it on the UI thread.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * CLICK scrolls by the flingDistance that onTouchEvent already set. FLING and DAGGLE recompute
     * it in settleToItem to snap to the nearest item boundary.
     */
    public enum ScrollMode{
        CLICK,
        FLING,
        DAGGLE
    }
    /**
     * Handle of the running fling or settle task, or null when none is running.
     */
    private ScheduledFuture<?> scheduledTask;

    // Context
    private Context context;

    // Items
    List<com.weigan.loopview.a.a_2> items;

    // Paints
    private Paint outerTextPaint;
    /**
     * Bold paint used for the item in the center frame and for the selected item wherever it is
     * drawn.
     */
    private Paint centerTextPaint;
    private Paint dividerPaint;

    /**
     * Read by measureTextWidth on every draw, but applied to centerTextPaint only once, in
     * initPaints. A later setScaleX therefore changes measurement only.
     */
    private float textScaleX = 1.0f;

    // Item spacing
    int itemSpacing;

    /**
     * One scroll step is lineSpacingMultiplier * itemSpacing pixels. The attribute default is 2.0.
     */
    float lineSpacingMultiplier;
    // Text size in pixels
    int textSize;

    // Font color
    int outerTextColor;
    int centerTextColor;

	int dividerColor;

	/**
	 * Pixels the next ScrollRunnable moves. onTouchEvent sets it for CLICK, settleToItem
	 * overwrites it for FLING and DAGGLE, and setCurrentPosition resets it.
	 */
	private int flingDistance = 0;

    // Last touch x and the time of the touch down
    private float previousY = 0;
    /**
     * On release, a press shorter than 120 ms counts as a tap.
     */
    long touchDownTime = 0;

    // Left edge of the center frame
    int centerLeft;
    // Right edge of the center frame
    int centerRight;

    // Scrolling value
    public int scrollOffset;

    // Whether the items wrap around
    boolean cyclic;

	// Base position the scroll offset is measured from
	int currentPosition;
	// Index of the selected item
	private int selectedIndex;
	// Index of the item in the middle of the view
    int visiblePosition;
	// Number of items scrolled, calculated from itemSpacing
	int scrolledItems;
	// Number of displayed items
	int itemsVisibleCount;
	// Arrays for displaying text
	com.weigan.loopview.a.a_2[] visibleItems;
	// Text boundary
	private Rect textBounds = new Rect();

    // view's dimension
    int viewHeight;
    /**
     * Measured width minus the right padding; the arc, radius and center frame all come from it.
     */
    int viewWidth;

    // Half of the item spacing
    private float halfItemSpacing;

    //Dimensions of the arc
    int arcLength;
    /**
     * Half of viewWidth. An item at angle r sits at radius − cos(r)·radius, so angles 0 to π span
     * x from 0 to viewWidth.
     */
    int radius;

    //determine if is touching
    public boolean isDragging = false;

    /**
     * Already in pixels. At density 3 this default is 36 pixels, and init uses it without
     * scaling it again.
     */
    private static final int DEFAULT_TEXT_SIZE = (int) (Resources.getSystem().getDisplayMetrics().density * 12);

    /**
     * Called from onDraw when the centered item changes while not dragging.
     */
    private OnItemSelectedListener onSelectItemChangeListener;

    public static interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Filler for slots before the first or after the last item in non-cyclic mode, so no
     * visibleItems slot is null.
     */
    private com.weigan.loopview.a.a_2 emptyItem = new com.weigan.loopview.a.a_2("", "", null);

    public HorizontalLoopView(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public HorizontalLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Values at or below 1.0 are ignored. Derived spacing is not recomputed until the next measure
     * or setItems.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 1.0f) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
        }
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        centerTextPaint.setColor(centerTextColor);
    }

    public void setOuterTextColor(int outerTextColor){
    	this.outerTextColor = outerTextColor;
    	outerTextPaint.setColor(outerTextColor);
    }

    public void setDividerColor(int dividerColor){
    	this.dividerColor = dividerColor;
    	dividerPaint.setColor(dividerColor);
    }

    /**
     * Initialization
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Created with no explicit looper, so it binds to the constructing thread's looper.
        // Messages sent from the scheduler thread are handled there.
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        // Index 0 is read as text size, 1 as spacing multiplier, 2 to 4 as colors, 5 as visible
        // count and 6 as cyclic.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.androidWheelView);
        textSize = array.getInteger(0, DEFAULT_TEXT_SIZE);
        // An explicit attribute value is treated as dp: 12 at density 3 becomes 36 px.
        if (array.hasValue(0)) {
            textSize = (int) (Resources.getSystem().getDisplayMetrics().density * textSize);
        }
		lineSpacingMultiplier = array.getFloat(1, 2.0f);
        centerTextColor = array.getInteger(2, 0xffffffff);
        outerTextColor = array.getInteger(3, 0x4dffffff);
		dividerColor = array.getInteger(4, 0xffc5c5c5);

        itemsVisibleCount = array.getInteger(5, 9);
        // The count must be odd so one slot sits exactly in the middle; an even attribute value
        // falls back to 9.
        if (itemsVisibleCount % 2 == 0) {
            itemsVisibleCount = 9;
        }
        cyclic = array.getBoolean(6, true);

        // Returns the TypedArray to the system; no attribute may be read after this.
        array.recycle();
        // One slot per visible item; setItemsVisibleCount reallocates it when the count changes.
        visibleItems = new com.weigan.loopview.a.a_2[itemsVisibleCount];
        scrollOffset = 0;
        // −1 means no position chosen yet; recalculateLayout replaces it on the first measured
        // layout.
        currentPosition = -1;
        initPaints();
    }

    /**
     * Even counts are ignored, and spacing is not recomputed here.
     */
    public void setItemsVisibleCount(int itemsVisibleCount) {
        if (itemsVisibleCount % 2 != 0) {
            if (itemsVisibleCount != this.itemsVisibleCount) {
                this.itemsVisibleCount = itemsVisibleCount;
                visibleItems = new com.weigan.loopview.a.a_2[this.itemsVisibleCount];
            }
        }

    }

    /**
     * Initialize the brushes
     */
    private void initPaints() {
        outerTextPaint = new Paint();
        outerTextPaint.setColor(outerTextColor);
        outerTextPaint.setAntiAlias(true);
        outerTextPaint.setTypeface(Typeface.MONOSPACE);
        outerTextPaint.setTextSize(textSize);
        outerTextPaint.setFakeBoldText(false);
        // The last setTypeface call is the one in effect, so MONOSPACE above does not apply.
        outerTextPaint.setTypeface(OneTakeApp.getIconTypeface());

        centerTextPaint = new Paint();
        centerTextPaint.setColor(centerTextColor);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setTextScaleX(textScaleX);
        centerTextPaint.setTypeface(Typeface.MONOSPACE);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setFakeBoldText(true);
        centerTextPaint.setTypeface(OneTakeApp.getDefaultTypeface());


		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setAntiAlias(true);
    }

    /**
     * Calculates the size
     */
    private void recalculateLayout() {
        // Called from setItems and onMeasure; there is nothing to size before items exist.
        if (items == null)
            return;
        // 在这里测量自身的宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Returns before the first measure, leaving earlier values and currentPosition untouched.
        if (viewWidth == 0 || viewHeight == 0) return;

        getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Example: width 1080 with no padding gives arcLength = (int)(1080·π/2) = 1696. With
        // multiplier 2 and 9 visible items, itemSpacing = (int)(1696 / 16) = 106, so one step is
        // 212 px, and the 8 steps between the first and last slot span the whole arc.
        viewWidth -= paddingRight;

        // Length of the half-circle arc
        arcLength = (int) (viewWidth * Math.PI / 2);
        //Item spacing
        itemSpacing = (int) (arcLength / (lineSpacingMultiplier * (itemsVisibleCount - 1)));
        radius = viewWidth / 2;

        // The frame is one step wide and centered. With the numbers above it runs from (1080 −
        // 212)/2 = 434 to (1080 + 212)/2 = 646.
        centerLeft = (int) ((viewWidth - lineSpacingMultiplier * itemSpacing) / 2f);
        centerRight = (int) ((viewWidth + lineSpacingMultiplier * itemSpacing) / 2f);


        // Initialize the default selection items
        if (currentPosition == -1) {
            // Only an unset position (−1) is defaulted. Cyclic lists start in the middle, so 5
            // items give (5 + 1)/2 = 3.
            if (cyclic) {
                currentPosition = (items.size() + 1) / 2;
            } else {
                currentPosition = 0;
            }
        }
        // Integer division happens before the float assignment, so an itemSpacing of 106 gives 53.
        halfItemSpacing = (int) (itemSpacing / 2);
        visiblePosition = currentPosition;
    }

    /**
     * Starts a smooth scroll by flingDistance; FLING and DAGGLE first snap
     * the current offset to the nearest item
     */
    void settleToItem(ScrollMode mode)
    {
        // Stops the running fling or settle so it no longer changes scrollOffset.
        cancelScroll();

        if (mode == ScrollMode.FLING || mode == ScrollMode.DAGGLE)
        {
            float itemSpacing = lineSpacingMultiplier * this.itemSpacing;
            // The double modulo places the offset inside one step in [0, step), even when
            // negative. Example: step 212 and scrollOffset −50 give 162. That is past half a step,
            // so flingDistance = 212 − 162 = 50 and the offset ends at 0. An offset of 30 gives
            // −30, also ending at 0.
            flingDistance = (int) (((scrollOffset % itemSpacing) + itemSpacing) % itemSpacing);
            if ((float) flingDistance > itemSpacing / 2.0f)
                flingDistance = (int) (itemSpacing - flingDistance);
            else
                flingDistance = -flingDistance;
        }
        // The first tick runs at once, then 10 ms after each finished tick, until ScrollRunnable
        // cancels itself.
        scheduledTask = scheduler.scheduleWithFixedDelay(new ScrollRunnable(this, flingDistance), 0L, 10L, TimeUnit.MILLISECONDS);
    }
	/**
	 * Called by WheelGestureListener with the horizontal fling velocity; it replaces any running
	 * task.
	 */
	protected final void fling(float f)
	{
        cancelScroll();
		scheduledTask = scheduler.scheduleWithFixedDelay(new FlingRunnable(this, f), 0L, 10, TimeUnit.MILLISECONDS);
	}

    /**
     * Used by both runnables to end themselves on the scheduler thread, and before each new task
     * is scheduled.
     */
    public void cancelScroll() {
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }


    /**
     * Takes effect on the next draw or touch. A currentPosition already defaulted to the middle
     * stays.
     */
    public void disableCircular() {
        cyclic = false;
    }


    //Change the text font size in dp
    public final void setTextSize(float size) {
        // Unlike the attribute path in init, this always scales by the context's density: 10 at
        // density 3 gives 30 px. Sizes of zero or less are ignored.
        if (size > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
            outerTextPaint.setTextSize(textSize);
            centerTextPaint.setTextSize(textSize);
        }
    }

    public final void setInitPosition(int initPosition) {
        // Negative input becomes 0. An index past the end, or any non-negative index before
        // setItems, is ignored. scrollOffset is left as it is.
        if (initPosition < 0) {
            currentPosition = 0;
        } else {
            if (items != null && items.size() > initPosition) {
                currentPosition = initPosition;
            }
        }
    }

    public final void setListener(com.weigan.loopview.d_2 LoopListener) {
        this.listener = LoopListener;
    }

    /**
     * The list is kept by reference, so later changes to it show on the next draw. currentPosition
     * is defaulted here only if it is still −1 and the view is already measured.
     */
    public final void setItems(List<com.weigan.loopview.a.a_2> items) {
        this.items = items;
        recalculateLayout();
        invalidate();
    }

    /**
     * Returns the index last recorded by onDraw or setCurrentPosition.
     */
    public final int getSelectedItem() {
        return selectedIndex;
    }

    /**
     * Runs on the handler after a settle ends (code 3000). Clearing isDragging lets the next
     * onDraw update selectedIndex before SelectNotifier reads it 200 ms later.
     */
    protected final void notifySelected() {
        isDragging = false;
        invalidate();
        if (listener != null)
            postDelayed(new SelectNotifier(this), 200L);
    }

    /**
     * Does not call the View implementation, so the view itself is never scaled.
     */
    @Override
    public void setScaleX(float scale){
        textScaleX = scale;
    }

    /**
     * Jumps without animation: the index becomes the base position, the offset is cleared and the
     * selection is set directly. OnItemSelectedListener is not called. Empty lists and
     * out-of-range indices are ignored.
     */
    public void setCurrentPosition(int index) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final int size = items.size();
        if (index < 0 || index >= size) {
            return;
        }
        // The index already selected is skipped once lastNotifiedIndex has been set, here or in
        // onDraw.
        if (index == selectedIndex && lastNotifiedIndex != -1) {
            return;
        }
        currentPosition = index;
        scrollOffset = 0;
        selectedIndex = index;
        lastNotifiedIndex = index;
        flingDistance = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null)
            return;

        // Determine the index of the visible item and the sliding number, according to the scroll value
         scrolledItems = (int) (scrollOffset / (lineSpacingMultiplier * itemSpacing));
        // Whole steps in scrollOffset, truncated toward zero. Example: step 212 and offset 500
        // give 2. With 5 items and currentPosition 3 that makes visiblePosition 5, which wraps to
        // 0 in cyclic mode.
        int changedItems = scrolledItems % items.size();
        visiblePosition = currentPosition + changedItems;
        // changedItems lies within ±(size − 1), so one clamp or one wrap is enough.
        if (!cyclic) {
            if (visiblePosition < 0) {
                visiblePosition = 0;
            }
            if (visiblePosition > items.size() - 1) {
                visiblePosition = items.size() - 1;
            }
        } else {
            if (visiblePosition < 0) {
                visiblePosition = items.size() + visiblePosition;
            }

            if (visiblePosition > items.size() - 1) {
                visiblePosition -= items.size();
            }
        }
        // The remainder within the current step keeps the sign of scrollOffset and shifts every
        // slot's angle below. An offset of 500 with a step of 212 gives 76.
        int offsetItems = (int) (scrollOffset % (lineSpacingMultiplier * itemSpacing));

        // Collect the items to show, wrapping around when cyclic
        for (int i = 0; i < itemsVisibleCount; i++) {
            // With 9 slots, slot 0 is 4 items before visiblePosition and slot 4 is visiblePosition
            // itself.
            int position = visiblePosition - (itemsVisibleCount / 2 - i);
            if (cyclic) {
                // Loops because, with fewer items than slots, a slot can be more than one list
                // length away.
                while (position < 0) {
                    position += items.size();
                }
                while (position > items.size() - 1) {
                    position -= items.size();
                }
                visibleItems[i] = items.get(position);
            } else if (position < 0) {
                visibleItems[i] = emptyItem;
            } else if (position > items.size() - 1) {
                visibleItems[i] = emptyItem;
            } else {
                visibleItems[i] = items.get(position);
            }
        }

        // Draws the currently visible items, one by one
        for (int i = 0; i < itemsVisibleCount; i++) {
            // Slot i lies at arc distance i·step − offsetItems, turned into an angle over
            // arcLength. With step 212, arcLength 1696 and offset 0, slot 4 gets π/2, the middle.
            // Slots 0 and 8 land exactly on 0 and π and are skipped, so 7 of 9 are drawn.
            canvas.save();
            // Distance between adjacent items
            float itemLength = itemSpacing * lineSpacingMultiplier;
            //Radian for  a number of units
            double radian = ((i * itemLength - offsetItems) * Math.PI) / arcLength ;
            // Validity range
            if (radian >= Math.PI || radian <= 0) {
                canvas.restore();
                continue;
            }
            // The x-coordinate that the item calculates from the radian
            int translateX = (int) (radius - (Math.cos(radian)) * radius - (Math.sin(radian) * itemSpacing / 2));

            // Zooming to the text to simulate a 3D effect
            canvas.translate(translateX, 0);
            // At π/2 with radius 540 and itemSpacing 106, translateX is 540 − 53 = 487. The sine
            // scale narrows items toward both ends.
            canvas.scale((float) Math.sin(radian), 1.0f);
            com.weigan.loopview.a.a_2 item = visibleItems[i];
            //Start measuring the position of the text
            int drawOffsetX = measureTextWidth(item.a(), outerTextPaint, textBounds);
            // Capped so halfItemSpacing − drawOffsetX never goes negative.
            if (drawOffsetX > halfItemSpacing) {
                drawOffsetX = (int) halfItemSpacing;
            }
            // Item straddles the left edge of the center frame
            if (translateX <= centerLeft && (translateX + itemSpacing) >= centerLeft) {
                // The item is drawn twice, with clip rectangles split at centerLeft. Both passes
                // choose the paint by whether the item is the selected one.
                canvas.save();
                canvas.clipRect(0, 0, centerLeft - translateX, viewHeight);
                // indexOf returns the first equal entry, so duplicate items all match the index of
                // the first.
                if (items.indexOf(item) == selectedIndex) {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), centerTextPaint);
                } else {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), outerTextPaint);
                }
                canvas.restore();

                canvas.save();
                canvas.clipRect(centerLeft - translateX, 0.0F, itemLength, viewHeight);
                if (items.indexOf(item) == selectedIndex) {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), centerTextPaint);
                } else {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), outerTextPaint);
                }
                canvas.restore();
            } else if (translateX <= centerRight && (translateX + itemSpacing) >= centerRight) {
                // Item straddles the right edge of the center frame
                canvas.save();
                // The same two-pass split, at the right edge of the frame.
                canvas.clipRect(0, 0, centerRight - translateX, viewHeight);
                if (items.indexOf(item) == selectedIndex) {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), centerTextPaint);
                } else {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), outerTextPaint);
                }

                canvas.restore();

                canvas.save();
                canvas.clipRect(centerRight - translateX, 0, (int) itemLength, viewHeight);
                if (items.indexOf(item) == selectedIndex) {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), centerTextPaint);
                } else {
                    canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint, textBounds), outerTextPaint);
                }

                canvas.restore();
            } else if (translateX >= centerLeft && (translateX + itemSpacing) <= centerRight) {

                // Item lies fully inside the center frame
                canvas.clipRect(-ScreenUtil.dpToPx(textSize), 0, (int) itemLength, viewHeight);
                //Draw item text
                int textWidth = measureTextWidth(item.a(), centerTextPaint, textBounds);
                // Only when not dragging does the centered item become the selection, updated here
                // during drawing. A change to lastNotifiedIndex requests one more frame so items
                // already drawn in this pass repaint with the new selection.
                if (!isDragging) {
                    // This offset uses the center paint's measure and is not capped like
                    // drawOffsetX.
                    canvas.drawText(item.a(), halfItemSpacing - textWidth, measureTextY(item.a(), centerTextPaint, textBounds), centerTextPaint);
                    int itemIndex = items.indexOf(item);
                    if (selectedIndex != itemIndex) {
                        selectedIndex = itemIndex;
                        if (onSelectItemChangeListener != null) {
                            onSelectItemChangeListener.onItemSelected(itemIndex);
                        }
                    }
                    if (lastNotifiedIndex != selectedIndex) {
                        lastNotifiedIndex = selectedIndex;
                        invalidate();
                    }
                } else {
                    // While dragging, only the selected item uses the center paint
                    if (items.indexOf(item) == selectedIndex) {
                        canvas.drawText(item.a(), halfItemSpacing - textWidth, measureTextY(item.a(), centerTextPaint, textBounds), centerTextPaint);
                    } else {
                        canvas.drawText(item.a(), halfItemSpacing - textWidth, measureTextY(item.a(), centerTextPaint, textBounds), outerTextPaint);
                    }
                }
            } else {
                canvas.clipRect(0, 0, (int) itemLength, viewHeight);
                            // Item lies outside the center frame
                            if (items.indexOf(item) == selectedIndex) {
                                canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint , textBounds), centerTextPaint);
                            } else {
                                canvas.drawText(item.a(), halfItemSpacing - drawOffsetX, measureTextY(item.a(), outerTextPaint , textBounds), outerTextPaint);
                            }
            }
            canvas.restore();
        }
    }

    //measure string width
    private int measureTextWidth(String text , Paint paint, Rect rect) {
        // Half the bounds width times textScaleX, minus 10. Bounds 60 wide at scale 1 give 20. It
        // overwrites the shared textBounds.
        paint.getTextBounds(text, 0, text.length(), rect);
        return (int)(rect.width() * textScaleX) / 2 - 10;
    }

    // Draws the item a string vertically centered
    private int measureTextY(String text , Paint paint , Rect rect){
        // Used as the drawText baseline. With viewHeight 100 and bounds 30 high it returns 50 − 15
        // = 35.
        paint.getTextBounds(text, 0, text.length(), rect);
        int h = rect.height();
        return viewHeight / 2 - h / 2 ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spacing and the center frame follow each new measured size.
        recalculateLayout();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xTouch;
        // True only when this release produced a fling, since the listener returns true from
        // onFling alone. That makes the release path below skip its own settle.
        boolean result = gestureDetector.onTouchEvent(event);
        // Scroll distance per item
        float itemLength = lineSpacingMultiplier * itemSpacing;
        switch (event.getAction()) {
            // The finger takes over: a running fling or settle stops, and the parent may not
            // intercept the drag.
            case MotionEvent.ACTION_DOWN:
            isDragging = true;
            touchDownTime = System.currentTimeMillis(); ;
            cancelScroll();
            previousY = event.getRawX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                 // Moving right gives a negative delta and lowers scrollOffset. The compound
                 // assignment truncates the float sum back into the int.
                 float offsetX = (previousY - event.getRawX());
             previousY = event.getRawX();
             scrollOffset += offsetX;

             if (!cyclic) {
                 // Min keeps item 0 in the center and max keeps the last item there. With
                 // currentPosition 2, step 212 and 5 items the range is −424 to 424.
                 float min = -currentPosition * itemLength;
                 float max = itemLength * (items.size() - 1 - currentPosition);
                 if (scrollOffset < min) {
                     scrollOffset = (int) min;
                     break;
                 } else if (scrollOffset > max) {
                     scrollOffset = (int) max;
                 }
             }
             break;
            // Every other action, including ACTION_UP and ACTION_CANCEL, ends the gesture here.
            default:
             if (!result) {
                 // Inverts the arc mapping: acos((radius − x)/radius)·radius is the arc distance
                 // of the touch, and half a step is added before dividing. With radius 540 and
                 // step 212, x = 540 gives (848 + 106)/212 = 4.5, which truncates to slot 4, the
                 // center of 9.
                 xTouch = event.getX();

                 // Map the touch x back to a position on the arc
                 int circlePosition = (int) ((Math.acos((radius - xTouch) / radius) * radius + itemLength / 2.0F) / itemLength);

                 // leftover is the offset inside the current step, in [0, step). flingDistance
                 // brings the tapped slot to the center: tapping slot 6 of 9 with leftover 0 gives
                 // 212·(6 − 4) = 424.
                 float leftover = (((scrollOffset % itemLength) + itemLength) % itemLength);
                 flingDistance = (int) (itemLength * (circlePosition - itemsVisibleCount / 2) - leftover);

                 // A press longer than 120 ms only snaps to the nearest boundary; a shorter one is
                 // a tap.
                 if(System.currentTimeMillis() - touchDownTime > 120){
                     settleToItem(ScrollMode.DAGGLE);
                 }else{
                     AppLogger.info("slim" , (Object) ("selectItem:" + selectedIndex + " circlePosition:" + circlePosition));
                     // Any settleToItem call below cancels this task and starts its own.
                     settleToItem(ScrollMode.CLICK);
                     // By visible count, list size and selected index, these branches choose
                     // whether a tap at circlePosition scrolls there (CLICK) or only snaps in
                     // place (DAGGLE). With 7 visible and selectedIndex 1, slots 2 to 4 scroll.
                     if(itemsVisibleCount == 7){
                         switch (selectedIndex){
                             case 0:
                                 if(circlePosition <= 3 || circlePosition > 5){
                                     settleToItem(ScrollMode.DAGGLE);
                                 }else{
                                     settleToItem(ScrollMode.CLICK);
                                 }
                                 break;
                             case 1:
                                 if(circlePosition < 2 || circlePosition > 4){
                                     settleToItem(ScrollMode.DAGGLE);
                                 }else{
                                     settleToItem(ScrollMode.CLICK);
                                 }
                                 break;
                             case 2:
                                 if(circlePosition < 1 || circlePosition >= 3){
                                     settleToItem(ScrollMode.DAGGLE);
                                 }else{
                                     settleToItem(ScrollMode.CLICK);
                                 }
                                 break;
                             // Selected indices of 3 or more keep the CLICK started above.
                             default:
                                 break;
                         }
                         // Leaves the touch event without releasing the parent's intercept
                         break;
                     } else{
                         // A single item never moves on a tap. With more than seven items no
                         // branch matches and the CLICK above stays.
                         if(items.size() == 1){
                             settleToItem(ScrollMode.DAGGLE);
                         }else if(items.size() == 2){
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition != 5){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition != 3){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 default:
                                     break;

                             }
                         }else if(items.size() == 3){
                             // With three items, each selected index lets only two slots scroll.
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition == 5 || circlePosition == 6){
                                         settleToItem(ScrollMode.CLICK);
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition == 5 || circlePosition == 3){
                                         settleToItem(ScrollMode.CLICK);
                                         break;
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 case 2:
                                     if(circlePosition != 2 && circlePosition != 3){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 default:
                                     break;
                             }
                         }else if(items.size() == 4){
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition <= 4 || circlePosition >= 8){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition < 3 || circlePosition > 6){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 2:
                                     if(circlePosition < 2 || circlePosition > 5){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 3:
                                     if(circlePosition < 4){
                                         settleToItem(ScrollMode.CLICK);
                                         break;
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 default:
                                     break;
                             }
                         }else if(items.size() == 5){
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition <= 4){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition < 3){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 2:
                                     if(circlePosition < 2 || circlePosition > 6){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 3:
                                     if(circlePosition > 5){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 4:
                                     if(circlePosition < 4){
                                         settleToItem(ScrollMode.CLICK);
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 default:
                                     break;
                             }
                         }else if(items.size() == 6){
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition <= 4){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition < 3){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 2:
                                     if(circlePosition < 2 || circlePosition > 7){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 3:
                                     if(circlePosition > 6){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 4:
                                     if(circlePosition > 5){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 5:
                                     if(circlePosition < 4){
                                         settleToItem(ScrollMode.CLICK);
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 default:
                                     break;
                             }
                         }else if(items.size() == 7){
                             // Index 3 reaches default and scrolls for any slot. Index 5 with
                             // circlePosition above 5 adds no call, keeping the first CLICK.
                             switch (selectedIndex){
                                 case 0:
                                     if(circlePosition <= 4){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 1:
                                     if(circlePosition < 3){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 2:
                                     if(circlePosition < 2){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 4:
                                     if(circlePosition > 6){
                                         settleToItem(ScrollMode.DAGGLE);
                                     }else{
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 5:
                                     if(circlePosition <= 5){
                                         settleToItem(ScrollMode.CLICK);
                                     }
                                     break;
                                 case 6:
                                     if(circlePosition < 4){
                                         settleToItem(ScrollMode.CLICK);
                                     }else{
                                         settleToItem(ScrollMode.DAGGLE);
                                     }
                                     break;
                                 default:
                                     settleToItem(ScrollMode.CLICK);
                                     break;
                                 }
                             }
                         }

                     }
                 }
                 // Lets the parent intercept touches again once the gesture has ended.
                 if (getParent() != null) {
                     getParent().requestDisallowInterceptTouchEvent(false);
                 }
                 break;
        }

        // Every event redraws and is consumed, so the view keeps getting the rest of the gesture.
        invalidate();
        return true;
    }

    public void setOnSelectItemChange(OnItemSelectedListener onItemSelectedListener) {
        onSelectItemChangeListener = onItemSelectedListener;
    }
    /**
     * −1 until onDraw or setCurrentPosition first records a selection. onDraw compares it with
     * selectedIndex to request one extra frame after a change.
     */
    private int lastNotifiedIndex = -1;

}
