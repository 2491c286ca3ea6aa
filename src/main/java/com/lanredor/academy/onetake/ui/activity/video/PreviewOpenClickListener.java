/*
 * Click listener that opens the publish preview by calling PublishActivity.openPublishPreview with
 * a url, a path and the clicked view.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Captures the url and path at creation and passes them with the clicked view to
 * openPublishPreview.
 */
final class PreviewOpenClickListener implements View.OnClickListener {
    private final PublishActivity activity;
    private final String url;
    private final String path;

    private PreviewOpenClickListener(PublishActivity activity, String url, String path) {
        this.activity = activity;
        this.url = url;
        this.path = path;
    }

    public static View.OnClickListener create(PublishActivity activity, String url, String path) {
        return new PreviewOpenClickListener(activity, url, path);
    }

    @Override
    public void onClick(View view) {
        // Argument order is url, path, view; the strings are the ones given to create, even if
        // null.
        activity.openPublishPreview(url, path, view);
    }
}
