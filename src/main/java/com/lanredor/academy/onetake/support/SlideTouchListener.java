/*
 * Turns the touch events on one view into a hold-then-slide gesture. ACTION_DOWN records the start
 * point, keeps a copy of the event and schedules longPressRunnable on the main looper. Horizontal
 * travel past the touch slop before the timeout cancels it. After the runnable sets longPressed,
 * each move reports whole unitWidth steps. Up or cancel clears the state and reports whether the
 * hold happened.
 */
package com.lanredor.academy.onetake.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a slider handle: the finger must first rest on the handle (a long press);
 * after that every move is reported together with the whole number of steps of unitWidth pixels
 * the finger went since the last reported step (negative to the left).
 */
public class SlideTouchListener implements View.OnTouchListener {

    /**
     * Gets the gesture's events; override the ones wanted.
     */
    public static class Callback {
        public void onActionDown() {
        }

        public void onLongPress(MotionEvent event) {
        }

        public void onActionMove(MotionEvent event, int moveTime) {
        }

        public void onActionUpOrCancel(MotionEvent event, boolean isLongPress) {
        }
    }

    private final float unitWidth;
    private final Callback callback;
    private final int touchSlop;
    /**
     * Main-looper handler, so the long-press runnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX;
    private float lastX;
    private boolean longPressed;
    /**
     * Copy of the last ACTION_DOWN, handed to onLongPress after the timeout, when the event given
     * to onTouch may no longer be valid.
     */
    private MotionEvent downEvent;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            callback.onLongPress(downEvent);
        }
    };

    public SlideTouchListener(Activity activity, float unitWidth, Callback callback) {
        this.unitWidth = unitWidth;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                lastX = downX;
                longPressed = false;
                // The previous copy is recycled before a new one is obtained, so at most one
                // copied event is held at a time.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                callback.onActionDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!longPressed) {
                    // moved before the press became long: a scroll, not a slide
                    if (Math.abs(event.getRawX() - downX) > touchSlop) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    // Returning true keeps this view receiving the rest of the gesture even though
                    // nothing is reported yet.
                    return true;
                }
                // The int cast truncates toward zero, so partial steps are held back: with
                // unitWidth 20, a travel of 45 px gives moveTime 2 and -45 gives -2.
                int moveTime = (int) ((event.getRawX() - lastX) / unitWidth);
                // lastX advances only by whole steps, so the 5 px left over in that example counts
                // toward the next move and slow drags still add up.
                lastX += moveTime * unitWidth;
                callback.onActionMove(event, moveTime);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                boolean wasLongPress = longPressed;
                longPressed = false;
                callback.onActionUpOrCancel(event, wasLongPress);
                return true;
            default:
                return true;
        }
    }
}
