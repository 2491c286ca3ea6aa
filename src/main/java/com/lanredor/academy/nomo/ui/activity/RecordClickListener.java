/*
 * Click listener holding a strong reference to the activity; create returns a fresh instance per
 * call, and onClick forwards the clicked view to the camera dialog's settings handler.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onCameraDialogSettings.
 */
final class RecordClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private RecordClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new RecordClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCameraDialogSettings(view);
    }
}
