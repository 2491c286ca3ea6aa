/*
 * Serves as the confirm area's click handler when no button listener was set. Each click simply
 * dismisses the dialog through the builder, without the DismissCallback.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final AlertDialogBuilder builder;

    private DismissClickListener(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public static View.OnClickListener create(AlertDialogBuilder builder) {
        return new DismissClickListener(builder);
    }

    @Override
    public void onClick(View v) {
        builder.dismiss(v);
    }
}
