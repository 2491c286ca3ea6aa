package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.loading.LoadNextListener;

/**
 * Forwards each load-next request to requestInitialization.
 */
final class PublishLoadingListener implements LoadNextListener {
    private final PublishActivity activity;

    private PublishLoadingListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static LoadNextListener create(PublishActivity activity) {
        return new PublishLoadingListener(activity);
    }

    @Override
    public void onLoadNext() {
        activity.requestInitialization();
    }
}
