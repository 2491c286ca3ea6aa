/*
 * Forwards a click on whatever view it is attached to straight to VideoActivity2.onBackClick,
 * passing that same view along, so the activity decides what going back means.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes a view click to the activity's back handler, holding the activity for as long as the
 * listener lives.
 */
final class VideoBackClickListener implements View.OnClickListener {
    private final VideoActivity2 activity;

    private VideoBackClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Returns the plain interface type, so callers never depend on this class.
     */
    public static View.OnClickListener create(VideoActivity2 activity) {
        return new VideoBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
