/*
 * Used only when no button listener was set. It forwards clicks to
 * AlertDialogBuilder.onDefaultConfirmClick(), which dismisses the dialog.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.View;

final class DefaultConfirmClickListener implements View.OnClickListener {
    private final AlertDialogBuilder dialog;

    private DefaultConfirmClickListener(AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialogBuilder dialog) {
        return new DefaultConfirmClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onDefaultConfirmClick(view);
    }
}
