/*
 * Lets InputHelper ask PublishActivity to hide its text cursors whenever onHideCursors fires.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.InputHelper;

/**
 * Forwards onHideCursors to the activity's hideEditCursors.
 */
final class PublishCursorHideCallback implements InputHelper.CursorCallback {
    private final PublishActivity activity;

    private PublishCursorHideCallback(PublishActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new callback for the given activity.
     */
    public static InputHelper.CursorCallback create(PublishActivity activity) {
        return new PublishCursorHideCallback(activity);
    }

    @Override
    public void onHideCursors() {
        activity.hideEditCursors();
    }
}
