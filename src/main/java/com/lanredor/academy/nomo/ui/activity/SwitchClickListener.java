/*
 * Click listener holding a strong reference to the activity; each create call makes a new
 * instance, and onClick passes the clicked view to the camera permission dialog's settings
 * handler.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onCameraPermissionDialogSettings.
 */
final class SwitchClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private SwitchClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new SwitchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCameraPermissionDialogSettings(view);
    }
}
