/*
 * Routes clicks from any view it is set on to the static FilterActivity.handleClick, passing the
 * stored activity and the clicked view. The same handler method therefore serves every view this
 * listener is attached to.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Forwards view clicks to FilterActivity.handleClick with the stored activity.
 */
final class EditBackClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private EditBackClickListener(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    public static View.OnClickListener create(FilterActivity filterActivity) {
        return new EditBackClickListener(filterActivity);
    }

    @Override
    public void onClick(View view) {
        FilterActivity.handleClick(this.activity, view);
    }
}
