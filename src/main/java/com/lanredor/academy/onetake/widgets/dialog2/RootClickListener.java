/*
 * Handles clicks on the dialog's root layout by calling dismissWithCallback, which dismisses the
 * dialog and then notifies the builder's DismissCallback if one is set.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
    private final AlertDialogBuilder builder;

    private RootClickListener(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public static View.OnClickListener create(AlertDialogBuilder builder) {
        return new RootClickListener(builder);
    }

    @Override
    public void onClick(View v) {
        builder.dismissWithCallback(v);
    }
}
