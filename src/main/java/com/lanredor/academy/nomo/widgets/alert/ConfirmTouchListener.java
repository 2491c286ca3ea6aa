/*
 * Forwards touch events on the confirm area to AlertDialogBuilder.onConfirmTouch() and returns its
 * result, which is always false.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.MotionEvent;
import android.view.View;

final class ConfirmTouchListener implements View.OnTouchListener {
    private final AlertDialogBuilder dialog;

    private ConfirmTouchListener(AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    public static View.OnTouchListener create(AlertDialogBuilder dialog) {
        return new ConfirmTouchListener(dialog);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return dialog.onConfirmTouch(view, motionEvent);
    }
}
