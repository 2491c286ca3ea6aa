/*
 * Forwards clicks on the dialog's full-screen root layout to AlertDialogBuilder.onRootClick(),
 * which dismisses the dialog.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
    private final AlertDialogBuilder dialog;

    private RootClickListener(AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialogBuilder dialog) {
        return new RootClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onRootClick(view);
    }
}
