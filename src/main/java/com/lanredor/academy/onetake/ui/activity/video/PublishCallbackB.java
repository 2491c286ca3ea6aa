package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.support.InputHelper;

/**
 * Forwards text edit events to onInputFinished.
 */
final class PublishCallbackB implements InputHelper.TextEditCallback {
    private final PublishActivity activity;

    private PublishCallbackB(PublishActivity activity) {
        this.activity = activity;
    }

    public static InputHelper.TextEditCallback create(PublishActivity activity) {
        return new PublishCallbackB(activity);
    }

    @Override
    public void onTextEdited() {
        activity.onInputFinished();
    }
}
