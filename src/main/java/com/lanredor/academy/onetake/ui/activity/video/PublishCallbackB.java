package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.common.callback.TextEditCallback;

/**
 * Forwards text edit events to onInputFinished.
 */
final class PublishCallbackB implements TextEditCallback {
    private final PublishActivity activity;

    private PublishCallbackB(PublishActivity activity) {
        this.activity = activity;
    }

    public static TextEditCallback create(PublishActivity activity) {
        return new PublishCallbackB(activity);
    }

    @Override
    public void onEditDone() {
        activity.onInputFinished();
    }
}
