/*
 * Forwards a click on the cancel area to the builder's cancelClick along with the caller's
 * listener, so that listener runs and the dialog is then dismissed even when no listener was
 * given.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final AlertDialogBuilder builder;
    private final View.OnClickListener listener;

    private CancelClickListener(AlertDialogBuilder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public static View.OnClickListener create(AlertDialogBuilder builder,View.OnClickListener listener) {
        return new CancelClickListener(builder,listener);
    }

    @Override
    public void onClick(View v) {
        builder.cancelClick(listener,v);
    }
}
