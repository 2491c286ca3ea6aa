package com.lanredor.academy.onetake.ui.activity.main;

import android.view.View;

/**
 * Click listener bound to a {@link HomeTabActivity}. Forwards the click to
 * {@link HomeTabActivity#openAppSettings}.
 */
final class ActivityClickListener implements View.OnClickListener {
    private final HomeTabActivity activity;

    private ActivityClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener that holds a strong reference to the activity while the view
     * keeps it.
     */
    public static View.OnClickListener create(HomeTabActivity activity) {
        return new ActivityClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view through; what happens next depends on openAppSettings.
        activity.openAppSettings(v);
    }
}
