/*
 * Click listener holding a strong reference to the activity; each create call makes a new
 * instance, and onClick passes the clicked view to the storage dialog's settings handler.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onStorageDialogSettings.
 */
final class SecondaryClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private SecondaryClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new SecondaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onStorageDialogSettings(view);
    }
}
