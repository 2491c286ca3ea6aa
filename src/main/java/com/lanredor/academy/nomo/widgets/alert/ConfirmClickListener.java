/*
 * Forwards clicks on the confirm area to AlertDialogBuilder.onConfirmClick(), together with the
 * caller's listener. A null listener leaves the dialog open.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final AlertDialogBuilder dialog;
    private final View.OnClickListener listener;

    private ConfirmClickListener(AlertDialogBuilder dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static View.OnClickListener create(AlertDialogBuilder dialog, View.OnClickListener listener) {
        return new ConfirmClickListener(dialog, listener);
    }

    @Override
    public void onClick(View view) {
        dialog.onConfirmClick(listener, view);
    }
}
