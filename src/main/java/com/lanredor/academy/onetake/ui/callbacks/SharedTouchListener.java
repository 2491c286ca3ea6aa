package com.lanredor.academy.onetake.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless singleton touch listener delegating to the static touch handler of
 * {@link VideoEditTimeline}.
 */
final class SharedTouchListener implements View.OnTouchListener {
    /**
     * Eagerly created and shared by every view, which works because the class holds no state and
     * the handler it calls is static.
     */
    private static final SharedTouchListener INSTANCE = new SharedTouchListener();

    private SharedTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handler's boolean decides whether the event is consumed; this class adds no logic of
        // its own.
        return VideoEditTimeline.onSharedTouch(v, event);
    }
}
