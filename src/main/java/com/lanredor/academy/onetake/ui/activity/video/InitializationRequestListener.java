/*
 * Lets a PublishActivity act as a LoadNextListener without the activity implementing that
 * interface itself; create is the only way to build one.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.loading.LoadNextListener;

/**
 * Forwards each load-next request to requestInitialization.
 */
final class InitializationRequestListener implements LoadNextListener {
    private final PublishActivity activity;

    private InitializationRequestListener(PublishActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener, so two listeners made for the same activity are distinct
     * objects.
     */
    public static LoadNextListener create(PublishActivity activity) {
        return new InitializationRequestListener(activity);
    }

    @Override
    public void onLoadNext() {
        activity.requestInitialization();
    }
}
