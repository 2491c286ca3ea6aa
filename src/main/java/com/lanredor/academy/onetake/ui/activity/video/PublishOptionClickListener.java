package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes clicks through a static accessor on the activity rather than a public method; renaming
 * that accessor breaks this listener.
 */
final class PublishOptionClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishOptionClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishOptionClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.hideTestLayout(view);
    }
}
