package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the owner strongly; runs onPreviewSettled whenever it is posted.
 */
final class PreviewHideTask implements Runnable {

    private final NomoCameraActivity.onPreviewStateTransition owner;

    private PreviewHideTask(NomoCameraActivity.onPreviewStateTransition owner) {
        this.owner = owner;
    }

    public static Runnable create(NomoCameraActivity.onPreviewStateTransition owner) {
        return new PreviewHideTask(owner);
    }

    @Override
    public void run() {
        owner.onPreviewSettled();
    }
}
