package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the owner strongly; runs clearCover whenever it is posted.
 */
final class PreviewUpdateTask implements Runnable {

    private final NomoCameraActivity.onPreviewStateTransition owner;

    private PreviewUpdateTask(NomoCameraActivity.onPreviewStateTransition owner) {
        this.owner = owner;
    }

    public static Runnable create(NomoCameraActivity.onPreviewStateTransition owner) {
        return new PreviewUpdateTask(owner);
    }

    @Override
    public void run() {
        owner.clearCover();
    }
}
