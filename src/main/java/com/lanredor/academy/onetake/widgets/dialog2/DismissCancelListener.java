/*
 * Adapts a view click listener to the dialog's cancel event by calling dismissWithListener. That
 * dismisses the dialog and then calls the listener with a null view, or does nothing when the
 * listener is null.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.content.DialogInterface;
import android.view.View;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    private final View.OnClickListener listener;

    private DismissCancelListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnCancelListener create(View.OnClickListener listener) {
        return new DismissCancelListener(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AlertDialogBuilder.dismissWithListener(listener, dialog);
    }
}
