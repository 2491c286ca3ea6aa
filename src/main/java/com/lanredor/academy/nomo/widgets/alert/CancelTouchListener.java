/*
 * Forwards touch events on the cancel area to AlertDialogBuilder.onCancelTouch() and returns its
 * result, which is always false.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener {
    private final AlertDialogBuilder dialog;

    private CancelTouchListener(AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    public static View.OnTouchListener create(AlertDialogBuilder dialog) {
        return new CancelTouchListener(dialog);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return dialog.onCancelTouch(view, motionEvent);
    }
}
