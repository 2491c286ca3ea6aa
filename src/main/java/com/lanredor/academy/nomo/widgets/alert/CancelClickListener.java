/*
 * Forwards clicks on the cancel area to AlertDialogBuilder.onCancelClick(), together with the
 * listener the caller supplied, which may be null.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final AlertDialogBuilder dialog;
    private final View.OnClickListener listener;

    private CancelClickListener(AlertDialogBuilder dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static View.OnClickListener create(AlertDialogBuilder dialog, View.OnClickListener listener) {
        return new CancelClickListener(dialog, listener);
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClick(listener, view);
    }
}
