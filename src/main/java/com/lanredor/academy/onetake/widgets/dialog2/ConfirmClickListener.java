/*
 * Forwards a click on the confirm area to the builder's confirmClick with the caller's listener.
 * The dialog is dismissed before that listener runs, and nothing happens when the listener is
 * null.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final AlertDialogBuilder builder;
    private final View.OnClickListener listener;

    private ConfirmClickListener(AlertDialogBuilder builder, View.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public static View.OnClickListener create(AlertDialogBuilder builder,View.OnClickListener listener) {
        return new ConfirmClickListener(builder,listener);
    }

    @Override
    public void onClick(View v) {
        builder.confirmClick(listener,v);
    }
}
