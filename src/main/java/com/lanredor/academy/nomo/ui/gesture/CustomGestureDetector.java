/*
 * Recognizes taps, confirmed single taps, double taps, long presses, scrolls and flings from raw
 * MotionEvents. onTouchEvent does not call the superclass, so recognition rests entirely on this
 * class's own fields. Each ACTION_DOWN stores a copy of the event and posts delayed messages to a
 * private Handler: show press at the tap timeout, long press 200 ms after the down, and single-tap
 * confirmation 300 ms later when a double-tap listener exists. Later moves, ups and cancels remove
 * those messages. Flags such as isTapCandidate and inTapRegion carry one gesture's state between
 * calls, so events must be fed in order.
 */
package com.lanredor.academy.nomo.ui.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CustomGestureDetector extends GestureDetector {

    /**
     * Squared touch slop in pixels; comparing squared distances avoids a square root (slop 8 gives
     * 64).
     */
    private int touchSlopSquare;
    // Set to touchSlopSquare.
    private int pressSlopSquare;
    // Squared double-tap slop; stays 0 without a context, so isDoubleTap never reports a match.
    private int doubleTapSlopSquare;
    /**
     * Focus point, the mean of the active pointers, at the last reported scroll. Scroll distances
     * are measured from it, and it advances only when onScroll fires.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Focus at the last down or pointer change; tap-slop distance is measured from here.
     */
    private float downFocusX;
    private float downFocusY;
    /**
     * Delivers the delayed messages: 1 = show press, 2 = long press, 3 = single-tap confirmation.
     */
    private final Handler handler;
    private final OnGestureListener listener;
    /**
     * When null, no message 3 is posted and no double-tap or confirmed-tap callbacks are made.
     */
    private DoubleTapListener doubleTapListener;
    private ExtendedGestureListener extendedListener;
    private boolean longpressEnabled;
    /**
     * Fling limits in pixels per second: the maximum caps computeCurrentVelocity, and the minimum
     * must be exceeded on at least one axis.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * True from the second down of a recognized double tap until the next up or cancel; meanwhile
     * every event goes to onDoubleTapEvent.
     */
    private boolean isDoubleTapping;
    private boolean isTouchDown;
    private boolean inLongPress;
    /**
     * Set when message 3 fires while the finger is still down, so that ACTION_UP delivers the
     * confirmation instead.
     */
    private boolean pendingTapConfirm;
    /**
     * Stays true until the focus moves beyond touch slop. inTapRegion works the same way with
     * press slop and is read by the next isDoubleTap.
     */
    private boolean isTapCandidate;
    private boolean inTapRegion;
    private boolean scrolling;
    private boolean ignoreFling;

    /**
     * Owned copy of the latest down, recycled when replaced; passed as the first event to onScroll
     * and onFling and to onShowPress and onLongPress.
     */
    private MotionEvent currentDownEvent;
    /**
     * Owned copy of the last up; the next down measures its double-tap time gap from it.
     */
    private MotionEvent previousUpEvent;
    private VelocityTracker velocityTracker;

    /**
     * Read once at class load from the static ViewConfiguration, not per context.
     */
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();

    public CustomGestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    /**
     * The listener is also tested for the nested double-tap and extended interfaces, so one
     * GestureAdapter subclass can receive every callback. initialize throws if the listener is
     * null, but only after the super call.
     */
    public CustomGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        super(context, listener, handler);

        // With a handler given, messages run on its looper; otherwise the no-argument Handler
        // constructor binds to the calling thread's looper.
        if (handler != null) {
            this.handler = new MessageHandler(handler);
        } else {
            this.handler = new MessageHandler();
        }

        this.listener = listener;

        if (listener instanceof DoubleTapListener) {
            setDoubleTapListener((DoubleTapListener) listener);
        }

        if (listener instanceof ExtendedGestureListener) {
            setExtendedListener((ExtendedGestureListener) listener);
        }

        initialize(context);
    }

    /**
     * Inner, non-static class, so it reads the detector's current fields at the moment each
     * message fires.
     */
    private class MessageHandler extends Handler {

        MessageHandler() {
            super();
        }

        MessageHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listener.onShowPress(currentDownEvent);
                    break;

                case 2:
                    dispatchLongPress();
                    break;

                // Fires 300 ms after a down that was not part of a double tap.
                case 3:
                    if (doubleTapListener != null) {
                        if (!isTouchDown) {
                            doubleTapListener.onSingleTapConfirmed(currentDownEvent);
                        } else {
                            // Finger still down: ACTION_UP confirms the tap if it is still a tap
                            // candidate. With long press enabled, message 2 (at 200 ms) normally
                            // removes this message first, so this path mostly occurs with long
                            // press disabled.
                            pendingTapConfirm = true;
                        }
                    }
                    break;

                // Only codes 1 to 3 are ever posted here.
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    private void initialize(Context context) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        this.longpressEnabled = true;

        int touchSlop;

        // Without a context, the unscaled static defaults are used.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            ViewConfiguration configuration = ViewConfiguration.get(context);

            touchSlop = configuration.getScaledTouchSlop();
            int doubleTapSlop = configuration.getScaledDoubleTapSlop();
            doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        this.touchSlopSquare = touchSlop * touchSlop;
        // Because both slops are equal, isTapCandidate and inTapRegion drop on the same move.
        this.pressSlopSquare = touchSlopSquare;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setExtendedListener(ExtendedGestureListener listener) {
        extendedListener = listener;
    }

    /**
     * Does not call super, so only this class's field changes. It takes effect at the next
     * ACTION_DOWN; a long-press message already posted is not removed.
     */
    @Override
    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
    }

    @Override
    public boolean isLongpressEnabled() {
        return longpressEnabled;
    }

    /**
     * Returns true if a listener callback reported handling. Focus is computed before the action
     * switch because every branch uses it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = false;

        int action = event.getAction();
        // Obtained lazily, since ACTION_UP and ACTION_CANCEL recycle the tracker and null it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // On a pointer-up, the lifting pointer is left out of the focus: with fingers at x = 100
        // and x = 300 and the second lifting, focus is 100, not 200.
        boolean pointerUp = (action & MotionEvent.ACTION_MASK)
                == MotionEvent.ACTION_POINTER_UP;
        int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // When flag bit 8 is set, the slop thresholds below become 0, so any movement counts.
        boolean pointerInConvergence =
                (event.getFlags() & 8) != 0;

        float sumX = 0F;
        float sumY = 0F;
        int pointerCount = event.getPointerCount();
        for (int index = 0; index < pointerCount; index++) {
            if (skipIndex == index) {
                continue;
            }

            sumX += event.getX(index);
            sumY += event.getY(index);
        }
        // ACTION_POINTER_UP is reported only while another pointer remains, so the divisor is at
        // least 1.
        int divisor = pointerUp ? pointerCount - 1 : pointerCount;
        float focusX = sumX / divisor;
        float focusY = sumY / divisor;

        switch (action & MotionEvent.ACTION_MASK) {
            // A second finger resets the focus baselines and cancels pending taps and messages.
            // Later moves then go to the plain scroll branch.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;
                cancelTaps();
                break;

            // Resetting both baselines keeps the remaining fingers from producing a jump in scroll
            // distance.
            case MotionEvent.ACTION_POINTER_UP:
                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;

                // Velocities in pixels per second (1000 ms units), clamped to the maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int index = event.getActionIndex();
                int id = event.getPointerId(index);

                float vX = velocityTracker.getXVelocity(id);
                float vY = velocityTracker.getYVelocity(id);

                // If any remaining pointer moves against the lifting one (negative dot product),
                // the tracker is cleared so that motion cannot later produce a fling. For example,
                // (500, 0) against (-200, 0) gives -100000.
                for (int i = 0; i < pointerCount; i++) {
                    if (i == index) {
                        continue;
                    }

                    int otherId = event.getPointerId(i);
                    if (velocityTracker.getXVelocity(otherId) * vX
                            + velocityTracker.getYVelocity(otherId) * vY < 0) {
                        velocityTracker.clear();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                if (doubleTapListener != null) {
                    // A pending message 3 means the previous down came under 300 ms ago. It is
                    // removed either way, so the first tap is never confirmed as single; a
                    // non-double tap gets a fresh message.
                    boolean hadTapMessage = handler.hasMessages(3);
                    if (hadTapMessage) {
                        handler.removeMessages(3);
                    }
                    // All four conditions are needed; onDoubleTap receives the first down and
                    // onDoubleTapEvent the second.
                    if ((currentDownEvent != null) && (previousUpEvent != null) && (hadTapMessage)
                            && (isDoubleTap(currentDownEvent, previousUpEvent, event))) {
                        isDoubleTapping = true;

                        handled |= doubleTapListener.onDoubleTap(currentDownEvent);

                        handled |= doubleTapListener.onDoubleTapEvent(event);
                    } else {
                        handler.sendEmptyMessageDelayed(3, 300L);
                    }
                }
                lastFocusX = focusX;
                downFocusX = focusX;
                lastFocusY = focusY;
                downFocusY = focusY;

                // Stored copies are owned by the detector, so the old one is recycled before being
                // replaced.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }
                currentDownEvent = MotionEvent.obtain(event);

                isTapCandidate = true;
                inTapRegion = true;
                isTouchDown = true;

                inLongPress = false;
                pendingTapConfirm = false;

                // Down times use the uptime base that sendEmptyMessageAtTime expects: a down at
                // 1000 schedules long press at 1200 and show press at 1000 + tapTimeout.
                if (longpressEnabled) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageAtTime(2, currentDownEvent.getDownTime() + 200L);
                }
                handler.sendEmptyMessageAtTime(1,
                        currentDownEvent.getDownTime() + tapTimeout);
                // Called last, after all per-gesture state for this down is set.
                handled |= listener.onDown(event);
                break;

            case MotionEvent.ACTION_UP:
                isTouchDown = false;

                // Copied before the listeners run, so it can become previousUpEvent.
                MotionEvent currentEvent = MotionEvent.obtain(event);
                if (isDoubleTapping) {

                    handled |= doubleTapListener.onDoubleTapEvent(event);
                } else if (inLongPress) {
                    handler.removeMessages(3);
                    inLongPress = false;
                } else if ((isTapCandidate) && (!ignoreFling)) {
                    handled = listener.onSingleTapUp(event);

                    // The 300 ms confirmation already fired while the finger was down, so it is
                    // delivered now, right after onSingleTapUp, using the up event.
                    if ((pendingTapConfirm) && (doubleTapListener != null)) {
                        doubleTapListener.onSingleTapConfirmed(event);
                    }
                } else if (!ignoreFling) {

                    // Uses the pointer at index 0. With a minimum of 50, vX = 40 and vY = -120
                    // gives a fling because |-120| > 50.
                    int originPointerId = event.getPointerId(0);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final float vY2 = velocityTracker.getYVelocity(originPointerId);
                    final float vX2 = velocityTracker.getXVelocity(originPointerId);

                    if ((Math.abs(vY2) > minFlingVelocity)
                            || (Math.abs(vX2) > minFlingVelocity)) {
                        handled = listener.onFling(currentDownEvent, event, vX2, vY2);
                    }
                }

                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                previousUpEvent = currentEvent;

                if (velocityTracker != null) {

                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Show-press and long-press messages are removed, but message 3 is kept so the tap
                // can still be confirmed, or turned into a double tap by the next down.
                isDoubleTapping = false;
                pendingTapConfirm = false;
                ignoreFling = false;
                handler.removeMessages(1);
                handler.removeMessages(2);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored once a long press has been delivered.
                if ((!inLongPress) && (!scrolling)) {

                    // Previous focus minus current: moving right from 100 to 110 gives scrollX =
                    // -10.
                    float scrollX = lastFocusX - focusX;
                    float scrollY = lastFocusY - focusY;
                    if (isDoubleTapping) {
                        handled |= doubleTapListener.onDoubleTapEvent(event);
                    } else if (isTapCandidate) {

                        // Truncated to ints. With slop 8, a move of (6, 6) gives 72 > 64, so the
                        // first onScroll fires, covering the whole move since the down, and all
                        // three messages are cancelled.
                        int deltaX = (int) (focusX - downFocusX);
                        int deltaY = (int) (focusY - downFocusY);
                        int distance = deltaY * deltaY + deltaX * deltaX;

                        int slopSquare = pointerInConvergence ? 0 : touchSlopSquare;
                        if (distance > slopSquare) {

                            handled = listener.onScroll(currentDownEvent, event, scrollX, scrollY);
                            lastFocusX = focusX;
                            lastFocusY = focusY;
                            isTapCandidate = false;
                            handler.removeMessages(3);
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                        }

                        // Leaving the region makes the next down's isDoubleTap fail.
                        int  pressDistance = pointerInConvergence ? 0 : pressSlopSquare;
                        if (distance > pressDistance) {
                            inTapRegion = false;
                        }
                    } else if ((Math.abs(scrollX) >= 1.0F) || (Math.abs(scrollY) >= 1.0F)) {
                        handled = listener.onScroll(currentDownEvent, event, scrollX, scrollY);
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * Unlike cancelTaps, this recycles the tracker and clears isTouchDown. Both stored event
     * copies are kept.
     */
    private void cancel() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        // Never null here, because onTouchEvent obtains the tracker before dispatching the action.
        velocityTracker.recycle();
        velocityTracker = null;
        isDoubleTapping = false;
        isTouchDown = false;
        isTapCandidate = false;
        inTapRegion = false;
        pendingTapConfirm = false;
        inLongPress = false;
        scrolling = false;
        ignoreFling = false;
    }

    /**
     * Keeps the tracker and isTouchDown, so velocity tracking continues while fingers remain.
     */
    private void cancelTaps() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        isDoubleTapping = false;
        isTapCandidate = false;
        inTapRegion = false;
        pendingTapConfirm = false;
        inLongPress = false;
        scrolling = false;
        ignoreFling = false;
    }

    /**
     * inTapRegion still describes the previous gesture, because ACTION_DOWN resets it after this
     * call. The gap must be 40 to 300 ms inclusive. With slop 100 (10000), downs 30 and 40 px
     * apart give 2500, which counts as a double tap; flag bit 8 makes the limit 0, so nothing
     * matches.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean result = false;
        if (inTapRegion) {
            long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
            if ((deltaTime <= 300L) && (deltaTime >= 40L)) {
                int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
                int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

                int doubleTapDistance = (firstDown.getFlags()
                        & 8) != 0 ? 0 : doubleTapSlopSquare;

                result = (deltaX * deltaX + deltaY * deltaY < doubleTapDistance);
            }
        }

        return result;
    }

    /**
     * Removing message 3 means a long press never also yields onSingleTapConfirmed; inLongPress
     * then blocks scrolls, taps and flings until the up.
     */
    private void dispatchLongPress() {
        handler.removeMessages(3);
        pendingTapConfirm = false;
        inLongPress = true;
        listener.onLongPress(currentDownEvent);
    }

    /**
     * No-op implementations that all return false. Implementing all three interfaces lets the
     * constructor register a subclass for every callback.
     */
    public static class GestureAdapter implements OnGestureListener, ExtendedGestureListener, DoubleTapListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }
    }

    /**
     * Declares no methods; the detector only stores an instance of it.
     */
    public static interface ExtendedGestureListener {
    }

    /**
     * Only listeners implementing this nested interface receive double-tap and confirmed-tap
     * callbacks. The return of onSingleTapConfirmed is ignored, while onDoubleTap and
     * onDoubleTapEvent feed the handled result.
     */
    public static abstract interface DoubleTapListener {
        public abstract boolean onSingleTapConfirmed(MotionEvent event);

        public abstract boolean onDoubleTap(MotionEvent event);

        public abstract boolean onDoubleTapEvent(MotionEvent event);
    }
}
