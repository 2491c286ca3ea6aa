/*
 * Click listener holding a strong reference to the activity; each create call builds a new
 * instance, and onClick passes the clicked view straight to the activity's retry handler.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onCameraPermissionDialogRetry.
 */
final class GalleryClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private GalleryClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new GalleryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCameraPermissionDialogRetry(view);
    }
}
