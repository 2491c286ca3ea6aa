package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.InputHelper;

/**
 * Forwards onHideCursors to the activity's hideEditCursors.
 */
final class PublishCallbackA implements InputHelper.CursorCallback {
    private final PublishActivity activity;

    private PublishCallbackA(PublishActivity activity) {
        this.activity = activity;
    }

    public static InputHelper.CursorCallback create(PublishActivity activity) {
        return new PublishCallbackA(activity);
    }

    @Override
    public void onHideCursors() {
        activity.hideEditCursors();
    }
}
