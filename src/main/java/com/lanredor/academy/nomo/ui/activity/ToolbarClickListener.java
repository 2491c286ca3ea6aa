/*
 * Click listener holding a strong reference to the activity; create returns a new instance per
 * call, and onClick hands the clicked view to the camera dialog's retry handler.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onCameraDialogRetry.
 */
final class ToolbarClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private ToolbarClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new ToolbarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCameraDialogRetry(view);
    }
}
