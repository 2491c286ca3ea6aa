package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the owner strongly; runs onCameraReset whenever it is posted.
 */
final class PreviewRefreshTask implements Runnable {

    private final NomoCameraActivity.onPreviewStateTransition owner;

    private PreviewRefreshTask(NomoCameraActivity.onPreviewStateTransition owner) {
        this.owner = owner;
    }

    public static Runnable create(NomoCameraActivity.onPreviewStateTransition owner) {
        return new PreviewRefreshTask(owner);
    }

    @Override
    public void run() {
        owner.onCameraReset();
    }
}
