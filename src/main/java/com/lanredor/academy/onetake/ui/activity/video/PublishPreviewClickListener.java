package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Same forwarding shape as the option listener but through a different accessor, so the two must
 * not be swapped when wiring views.
 */
final class PublishPreviewClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    private PublishPreviewClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new PublishPreviewClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showTestLayout(view);
    }
}
