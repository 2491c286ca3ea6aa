/*
 * Turns touches on a RecyclerView into drag-to-select ranges, taps, delayed long presses and hover
 * updates, and auto-scrolls the list while a drag rests in its bottom zone or above its top. While
 * active, onInterceptTouchEvent claims the gesture and records the down point and anchor item.
 * onTouchEvent then moves the end item as the finger slides sideways, and notifyRangeChanged
 * reports only the items that changed. A mostly vertical move with little sideways drift lets the
 * list scroll normally until the next up. Release or cancel calls reset, which ends the selection
 * and stops auto-scroll; setActive(true) or startSelection must come first for any range to be
 * tracked.
 */
package com.lanredor.academy.onetake.custom.dragselect;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import com.lanredor.academy.onetake.common.log.AppLogger;

public class DraftTouchListener implements RecyclerView.OnItemTouchListener {
    private static final String TAG = DraftTouchListener.class.getSimpleName();

    /**
     * Receives inclusive adapter-position ranges, each to be marked selected or cleared.
     */
    public interface SelectionItemAnimator{
        void onRangeUpdate(int start, int end, boolean selected);
    }

    /**
     * Adds notice of the anchor item when a drag starts and of the end item when it finishes; that
     * end may be -1 if no end item was ever set.
     */
    public interface SelectionController extends SelectionItemAnimator {
        void onSelectionStart(int start);
        void onSelectionEnd(int end);
    }

    /**
     * The target position is set just before each posting, so one instance serves every press.
     */
    private static abstract class LongPressTask implements Runnable {
        int position;

        private void setPosition(int pos) {
            position = pos;
        }
    }

    /**
     * Set while the finger sits in an edge zone; while either is set, onTouchEvent stops moving
     * the end item and the scroll loop does it instead.
     */
    private boolean autoScrollUp,autoScrollDown;
    /**
     * Height of the bottom auto-scroll zone: 56 dp in pixels from the system density, e.g. 168 px
     * at density 3.
     */
    private int scrollZone = (int)(56 * Resources.getSystem().getDisplayMetrics().density);
    private boolean active;
    private int startPosition,endPosition;
    private SelectionController selectionListener;
    /**
     * Range last sent to onRangeUpdate, with lastStart <= lastEnd; -1 means nothing has been sent
     * since reset.
     */
    private int lastStart,lastEnd;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Where the current gesture went down; taps, long presses and hover use this point, not the up
     * point.
     */
    private float downX,downY;
    private int topEdge,bottomEdge;
    /**
     * Last finger point inside an edge zone, so scrolling can re-pick the item under it;
     * Float.MIN_VALUE marks no point.
     */
    private float autoScrollX,autoScrollY;
    private RecyclerView recyclerView;
    /**
     * Once set, the active branch of onInterceptTouchEvent stays closed until an up or reset
     * clears it.
     */
    private boolean verticalScroll;
    private ScrollerCompat scroller;
    /**
     * Pixels per frame for auto-scroll, negative for up; clamped to at most 16 either way in
     * scrollAndUpdate.
     */
    private int scrollStep;

    private TouchCallback clickListener;

    /**
     * Scrolls by scrollStep on each animation frame; the scroller only times the loop, staying
     * unfinished for the 100 s set in startAutoScroll or until stopAutoScroll aborts it, and its
     * own offsets never set the distance.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
                public void run() {
            if (scroller != null){
                if (scroller.computeScrollOffset()){
                    logDebug("scrollRun called");
                    scrollAndUpdate(scrollStep);
                    ViewCompat.postOnAnimation(recyclerView,this);
                }
            }
        }
    };


    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrollUp || autoScrollDown){
                scrollAndUpdate(scrollStep);
                handler.postDelayed(this,25);
            }
        }
    };

    /**
     * The position may be RecyclerView.NO_POSITION when the press was not over an item.
     */
    private LongPressTask longPressTask = new LongPressTask() {
        @Override
        public void run() {
            if (clickListener != null) {
                AppLogger.info(TAG, "longClickRunnable : pos : " + position);
                clickListener.onItemLongClick(position);
            }
        }
    };


    /**
     * Queues the long press 100 ms after the down; cancelLongPress removes it if the gesture
     * becomes a tap, drag or vertical scroll first.
     */
    private void startLongPress(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);

        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            longPressTask.setPosition(position);
        } else {
            longPressTask.setPosition(RecyclerView.NO_POSITION);
        }

        handler.postDelayed(longPressTask, 100);
    }

    private void cancelLongPress() {
        handler.removeCallbacks(longPressTask);
    }

    /**
     * -1 tells the callback that no item is hovered.
     */
    private void clearHoverPosition() {
        dispatchHover(-1);
    }

    /**
     * Does nothing when the point is over no child, so the previous hover stays.
     */
    private void dispatchHoverAt(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            dispatchHover(position);
        }
    }

    private void dispatchHover(int position) {
        if (clickListener != null) {
            clickListener.onHoverChanged(position);
        }
    }

    public DraftTouchListener() {
        reset();
    }

    public DraftTouchListener setSelectionListener(SelectionController selectionListener){
        this.selectionListener = selectionListener;
        return this;
    }

    /**
     * In the active branch, every event except the vertical-scroll move returns true, so
     * RecyclerView sends the rest of the gesture to onTouchEvent; in the other branch only a tap
     * ending while active is claimed.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        boolean interceptResult = false;

        logDebug(String.format("onInterceptTouchEvent , isActive : %b , ",active));

        float abs_x,abs_y;
        int action = MotionEventCompat.getActionMasked(e);

        // An empty adapter or a gesture already judged a vertical scroll skips drag handling and
        // leaves scrolling to RecyclerView.
        if (active && rv.getAdapter().getItemCount() != 0 && !verticalScroll){

            switch (action){
                case MotionEventCompat.ACTION_POINTER_DOWN:
                {
                    logDebug("onInterceptTouchEvent , ACTION_POINTER_DOWN ");
                }
                break;
                case MotionEvent.ACTION_DOWN:
                {
                   logDebug("onInterceptTouchEvent , ACTION_DOWN ");

                    downX = e.getX();
                    downY = e.getY();
                    verticalScroll = false;

                    // startPosition is reported only if the down item differs from the current
                    // anchor.
                    startLongPress(rv, downX, downY);
                    updateStartPosition(rv,e.getX(),e.getY());
                }
                break;

                case MotionEvent.ACTION_MOVE:
                {
                    logDebug("onInterceptTouchEvent , ACTION_MOVE ");

                    float x = e.getX();
                    float y = e.getY();

                    float abs_y_x = Math.abs(x -downX);
                    float abs_y_y = Math.abs(y -downY);

                    // Vertical only when the move is more vertical than sideways and drifts under
                    // 40 px sideways: dx 15, dy 60 scrolls, while dx 45, dy 200 keeps selecting.
                    verticalScroll = abs_y_y > abs_y_x && abs_y_x < 40;

                    logDebug(String.format("onInterceptTouchEvent , ACTION_MOVE  verticalScroll : %b , abs_x : %s , abs_y : %s ",verticalScroll,abs_y_x,abs_y_y));

                    if (verticalScroll) {
                        cancelLongPress();
                        dispatchHoverAt(rv, downX, downY);
                        // Not intercepting lets RecyclerView scroll; verticalScroll stays set, so
                        // later events take the else branch until the up.
                        return interceptResult;
                    }

                }
                break;

                case MotionEvent.ACTION_UP:
                {
                    verticalScroll = false;

                    float x = e.getX();
                    float y = e.getY();

                    abs_x = Math.abs(x - downX);
                    abs_y = Math.abs(y - downY);

                    clearHoverPosition();

                    // Under 10 px on both axes counts as a tap, so the pending long press is
                    // dropped and the down item gets a click.
                    if (abs_x < 10 && abs_y < 10) {
                        cancelLongPress();
                        handleClick(rv, downX, downY);
                    }

                    logDebug(String.format("onInterceptTouchEvent , ACTION_UP  interceptDownX : %s , interceptDownY : %s , x : %s , y : %s ", downX, downY, x, y));
                }
                break;
            }

            logDebug("onInterceptTouchEvent , true ");

            interceptResult = true;
            // Kept for the auto-scroll loop, which runs outside touch callbacks.
            recyclerView = rv;

            // Upward auto-scroll needs the finger more than 20 px above the list's top, while the
            // downward zone is the list's bottom scrollZone pixels.
            topEdge = -20;
            bottomEdge = rv.getHeight() - scrollZone;

        }else{

            switch (action){
                case MotionEvent.ACTION_DOWN:
                {
                    downX = e.getX();
                    downY = e.getY();

                    logDebug(String.format("onInterceptTouchEvent before, ACTION_DOWN   isActive : %b , verticalScroll : %b ",active,verticalScroll));
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                {
                    logDebug(String.format("onInterceptTouchEvent before, ACTION_CANCEL isActive : %b , verticalScroll : %b ",active,verticalScroll));
                }
                break;
                case MotionEvent.ACTION_MOVE:
                {
                    logDebug(String.format("onInterceptTouchEvent before, ACTION_MOVE isActive : %b , verticalScroll : %b ",active,verticalScroll));
                }
                break;
                case MotionEvent.ACTION_UP:
                {
                    // Clears the vertical-scroll latch so the next gesture is judged afresh.
                    verticalScroll = false;

                    float x = e.getX();
                    float y = e.getY();

                    abs_x = Math.abs(x - downX);
                    abs_y = Math.abs(y - downY);

                    logDebug(String.format("onInterceptTouchEvent before, ACTION_UP isActive : %b , verticalScroll : %b , abs_x : %s , abs_y : %s ",active,verticalScroll,abs_x,abs_y));

                    dispatchHoverAt(rv, downX, downY);

                    if (abs_x < 10 && abs_y < 10 && active) {
                        handleClick(rv, downX, downY);
                        interceptResult = true;
                    }

                }
                break;
            }
        }

        return interceptResult;
    }

    /**
     * Starts the frame loop only if it is not already running, removing any stale post first;
     * recyclerView comes from an intercepted event.
     */
    public void startAutoScroll(){
        if (recyclerView != null){
            ensureScroller(recyclerView.getContext());
            if (scroller.isFinished()){
                recyclerView.removeCallbacks(scrollRunnable);
                // Only the 100000 ms duration matters: it keeps computeScrollOffset true that
                // long, and the distance is never read.
                scroller.startScroll(0, scroller.getCurrY(),0, 5000,100000);
                ViewCompat.postOnAnimation(recyclerView,scrollRunnable);
            }
        }
    }

    private void ensureScroller(Context context) {
        if (scroller == null){
            scroller = ScrollerCompat.create(context,new LinearInterpolator());
        }
    }

    /**
     * Removing the post and aborting the scroller both end scrollRunnable; nothing happens if the
     * loop is idle.
     */
    public void stopAutoScroll(){
        if (scroller != null && !scroller.isFinished()){
            recyclerView.removeCallbacks(scrollRunnable);
            scroller.abortAnimation();
        }
    }

    /**
     * Gets the gesture after onInterceptTouchEvent has claimed it and ignores everything while
     * inactive.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        if (active){

            float abs_x,abs_y;
            int action = MotionEventCompat.getActionMasked(e);
            switch (action){
                case MotionEvent.ACTION_DOWN:
                case MotionEventCompat.ACTION_POINTER_DOWN:
                {
                    logDebug("onTouchEvent , ACTION_DOWN ");
                    updateStartPosition(rv,e.getX(),e.getY());
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEventCompat.ACTION_POINTER_UP:
                {

                    // reset runs before the tap check and reports onSelectionEnd with the end item
                    // it is about to clear; downX and downY survive it for the click.
                    reset();

                    abs_x = Math.abs(e.getX() - downX);
                    abs_y = Math.abs(e.getY() - downY);

                    logDebug(String.format("onTouchEvent , ACTION_UP interceptDownX : %s , interceptDownY : %s , abs_x : %s , abs_y : %s ",downX,downY,abs_x,abs_y));

                    clearHoverPosition();
                    cancelLongPress();

                    if (abs_x < 10 && abs_y < 10) {
                        handleClick(rv, downX, downY);
                    }

                }
                break;
                case MotionEvent.ACTION_MOVE:
                {
                    logDebug("onTouchEvent , ACTION_MOVE ");

                    // While auto-scrolling, the loop picks the end item from the stored point, so
                    // a move only refreshes that point below.
                    if (!autoScrollUp && !autoScrollDown){

                        abs_x = Math.abs(e.getX() - downX);
                        abs_y = Math.abs(e.getY() - downY);

                        // Only sideways travel of 10 px or more from the down point counts as
                        // dragging.
                        if (abs_x >=10 ) {
                            cancelLongPress();
                            clearHoverPosition();
                            updateEndFromEvent(rv, e);
                        }
                    }
                    // Runs on every move, so leaving both zones stops the scroll at once.
                    autoScrollNearEdge(e);
                }
                break;
            }
        }
    }

    /**
     * Ignores points over no item or with no adapter position, and notifies only when the anchor
     * actually changes.
     */
    private void updateStartPosition(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                if (startPosition != position) {
                    startPosition = position;
                    if (selectionListener != null) {
                        selectionListener.onSelectionStart(startPosition);
                    }
                }
            }
        }
    }

    private void handleClick(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            if (clickListener != null) {
                logDebug("onItemClick : position : " + position);
                clickListener.onItemClick(position);
            }
        }
    }

    private void updateEndFromEvent(RecyclerView rv, MotionEvent e) {
        updateEndPosition(rv, e.getX(), e.getY());
    }

    /**
     * Same filtering as updateStartPosition; an unchanged end item sends nothing.
     */
    private void updateEndPosition(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                if (endPosition != position) {
                    endPosition = position;
                    logDebug("updateSelectedRange : end : " + endPosition);
                    notifyRangeChanged();
                }
            }
        }
    }

    /**
     * Speed is one sixth of the distance past the edge, by integer division: with bottomEdge 832,
     * y 892 gives 10 px per frame, y 960 gives 21 (later clamped to 16), and y 835 gives 0.
     */
    private void autoScrollNearEdge(MotionEvent e) {
        int y = (int)e.getY();

        if (y < topEdge) {

            autoScrollX = e.getX();
            autoScrollY = e.getY();

            // With topEdge -20, y -50 gives -(30)/6 = -5.
            scrollStep = -(topEdge - y)/6;
            if (!autoScrollUp){
                autoScrollUp = true;
                startAutoScroll();
            }

        } else if (y > bottomEdge) {

            autoScrollX = e.getX();
            autoScrollY = e.getY();

            scrollStep = (y - bottomEdge)/6;
            if (!autoScrollDown){
                autoScrollDown = true;
                startAutoScroll();
            }

        }else{

            autoScrollDown = false;
            autoScrollUp = false;

            autoScrollX = Float.MIN_VALUE;
            autoScrollY = Float.MIN_VALUE;

            stopAutoScroll();
        }
    }

    /**
     * Orders anchor and end into start <= end, then reports the difference from the last range, or
     * the whole range the first time.
     */
    private void notifyRangeChanged(){
        if (selectionListener != null && startPosition != -1 && endPosition != -1){

            logDebug("notifySelectRangeChange : start : "+ startPosition +"  end :   " + endPosition + " lastStart :  " + lastStart+ "  lastEnd :  " + lastEnd);

            int start = Math.min(startPosition,endPosition);
            int end = Math.max(startPosition,endPosition);


            // Example: anchor 5, last range 5..8, finger now on 2 gives 2..5; start fell, so 2..4
            // is selected, and end fell, so 6..8 is cleared.
            if (lastStart != -1 && lastEnd != -1){

                if (start > lastStart){
                    selectionListener.onRangeUpdate(lastStart,start - 1,false);
                }else if (start < lastStart){
                    selectionListener.onRangeUpdate(start,lastStart - 1,true);
                }

                if (end > lastEnd){
                    selectionListener.onRangeUpdate(lastEnd + 1,end,true);
                }else if (end  < lastEnd){
                    selectionListener.onRangeUpdate(end + 1,lastEnd,false);
                }

            }else{
                if (end - start == 1){
                    selectionListener.onRangeUpdate(start,end,true);
                }else{
                    selectionListener.onRangeUpdate(start,end,true);
                }
            }

            lastStart = start;
            lastEnd = end;
        }
    }

    /**
     * The constructor calls this before any listener is set, so no onSelectionEnd goes out then.
     */
    public void reset(){
        verticalScroll = false;
        if (selectionListener != null){
            selectionListener.onSelectionEnd(endPosition);
        }
        startPosition = -1;
        endPosition = -1;
        lastStart = -1;
        lastEnd = -1;

        handler.removeCallbacks(autoScrollRunnable);

        autoScrollUp = false;
        autoScrollDown = false;
        autoScrollX = Float.MIN_VALUE;
        autoScrollY = Float.MIN_VALUE;

        stopAutoScroll();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //no-op
    }

    /**
     * The content moves under a still finger, so the end item is re-picked at the stored point
     * after each scroll.
     */
    private void scrollAndUpdate(int dy){
      if (dy > 0){
          dy = Math.min(dy,16);
      }else{
          dy = Math.max(dy,-16);
      }
      recyclerView.scrollBy(0,dy);
      if (autoScrollX != Float.MIN_VALUE && autoScrollY != Float.MIN_VALUE){
          updateEndPosition(recyclerView,autoScrollX,autoScrollY);
      }
  }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Unlike setActive(false), also clears the vertical-scroll latch.
     */
    public void deactivate() {
        active = false;
        verticalScroll = false;
    }

    /**
     * Anchors both ends on the item without sending a range; after a reset, the first move to
     * another item reports the whole range, since lastStart is -1.
     */
    public void startSelection(int position) {
        setActive(true);
        verticalScroll = false;
        startPosition = position;
        endPosition = position;
        if (selectionListener != null){
            selectionListener.onSelectionStart(startPosition);
        }
    }


    private static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Click and long click get adapter positions, which may be RecyclerView.NO_POSITION; hover
     * gets -1 when cleared.
     */
    public static interface TouchCallback {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onHoverChanged(int position);
    }

    public void setClickListener(TouchCallback clickListener) {
        this.clickListener = clickListener;
    }
}
