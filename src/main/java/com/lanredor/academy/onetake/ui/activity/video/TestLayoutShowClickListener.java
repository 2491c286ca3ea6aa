/*
 * Forwards clicks to PublishActivity.showTestLayout with the clicked view. It holds nothing but
 * the activity, and instances come only from create because the constructor is private.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Same forwarding shape as TestLayoutHideClickListener but through a different method, so the two
 * must not be swapped when wiring views.
 */
final class TestLayoutShowClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    private TestLayoutShowClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new TestLayoutShowClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showTestLayout(view);
    }
}
