/*
 * Forwards clicks to PublishActivity.hideTestLayout with the clicked view. It holds nothing but
 * the activity, and instances come only from create because the constructor is private.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Routes clicks through a static accessor on the activity rather than a public method; renaming
 * that accessor breaks this listener.
 */
final class TestLayoutHideClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    private TestLayoutHideClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new TestLayoutHideClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.hideTestLayout(view);
    }
}
