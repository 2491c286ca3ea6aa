/*
 * A text view that inherits the superclass typeface and dims itself while pressed. On a touch-down
 * it sets alpha to 0.3; on release or cancel it posts a task to the main looper that restores full
 * alpha after 100 ms. The canPress flag turns this feedback on or off.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AvenirNextRegularTextView2 extends AvenirNextRegularTextView {

    /**
     * When false, onTouchEvent leaves alpha unchanged but still hands every event to the
     * superclass.
     */
    private boolean canPress = true;

    public AvenirNextRegularTextView2(Context context) {
        super(context);
    }

    public AvenirNextRegularTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirNextRegularTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canPress) {
            // Only down, up and cancel change alpha; moves and other actions fall through without
            // effect.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Restoring alpha after a 100 ms delay keeps the dimmed state visible even on
                    // a very quick tap.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAlpha(1.0f);
                        }
                    }, 100);
                    break;
            }
        }
        // Returning the superclass result keeps click and long-click handling working alongside
        // the alpha change.
        return super.onTouchEvent(event);
    }

    public void setCanPress(boolean canPress) {
        this.canPress = canPress;
    }
}
