/*
 * Tells PublishActivity that text input has finished, calling onInputFinished each time a
 * TextEditCallback reports an edit as done.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.common.callback.TextEditCallback;

/**
 * Forwards text edit events to onInputFinished.
 */
final class PublishEditDoneCallback implements TextEditCallback {
    private final PublishActivity activity;

    private PublishEditDoneCallback(PublishActivity activity) {
        this.activity = activity;
    }

    /**
     * One new callback per call.
     */
    public static TextEditCallback create(PublishActivity activity) {
        return new PublishEditDoneCallback(activity);
    }

    @Override
    public void onEditDone() {
        activity.onInputFinished();
    }
}
