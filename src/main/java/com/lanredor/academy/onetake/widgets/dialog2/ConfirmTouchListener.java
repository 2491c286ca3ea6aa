/*
 * Passes each touch on the confirm area to the builder's onConfirmTouch for press dimming,
 * returning its false result so the click listener on the same area still fires.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.MotionEvent;
import android.view.View;

final class ConfirmTouchListener implements View.OnTouchListener{
    private final AlertDialogBuilder builder;

    private ConfirmTouchListener(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public static View.OnTouchListener create(AlertDialogBuilder builder) {
        return new ConfirmTouchListener(builder);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return builder.onConfirmTouch(v,event);
    }
}
