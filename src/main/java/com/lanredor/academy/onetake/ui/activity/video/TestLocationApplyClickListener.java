/*
 * Forwards clicks to PublishActivity.applyTestValues with the clicked view. It holds no state
 * besides the activity, and the private constructor means every instance comes from create.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards every click to the activity unchanged, so one instance can be shared by several views
 * that the activity tells apart by view.
 */
final class TestLocationApplyClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    private TestLocationApplyClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishActivity activity) {
        return new TestLocationApplyClickListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.applyTestValues(view);
    }
}
