package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the activity strongly; once the camera is open, loads the latest photo onto the preview
 * icon unless that was done before.
 */
final class PreviewHideTask implements Runnable {

    private final NomoCameraActivity activity;

    private PreviewHideTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new PreviewHideTask(activity);
    }

    @Override
    public void run() {
        // the camera has opened: show the latest photo on the preview icon once
        if (!activity.previewLoading) {
            activity.loadLatestPreview();
        }
    }
}
