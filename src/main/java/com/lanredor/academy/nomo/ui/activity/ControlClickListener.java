/*
 * Click listener holding a strong reference to the activity; create returns a new instance on
 * every call, and onClick hands the clicked view unchanged to the activity.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.View;

/**
 * Every view it is set on triggers onStorageDialogRetry.
 */
final class ControlClickListener implements View.OnClickListener {

    private final NomoCameraActivity activity;

    private ControlClickListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NomoCameraActivity activity) {
        return new ControlClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onStorageDialogRetry(view);
    }
}
