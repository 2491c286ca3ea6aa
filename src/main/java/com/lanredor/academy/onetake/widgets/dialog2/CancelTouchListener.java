/*
 * Passes each touch on the cancel area to the builder's onCancelTouch, which dims or restores the
 * cancel image. Its false result lets the click listener still receive the gesture.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener{
    private final AlertDialogBuilder builder;

    private CancelTouchListener(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public static View.OnTouchListener create(AlertDialogBuilder builder) {
        return new CancelTouchListener(builder);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return builder.onCancelTouch(v,event);
    }
}
