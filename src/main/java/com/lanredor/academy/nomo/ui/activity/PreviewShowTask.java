package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the owner strongly; runs restoreSwitchCameraName whenever it is posted.
 */
final class PreviewShowTask implements Runnable {

    private final NomoCameraActivity.onPreviewStateTransition owner;

    private PreviewShowTask(NomoCameraActivity.onPreviewStateTransition owner) {
        this.owner = owner;
    }

    public static Runnable create(NomoCameraActivity.onPreviewStateTransition owner) {
        return new PreviewShowTask(owner);
    }

    @Override
    public void run() {
        owner.restoreSwitchCameraName();
    }
}
