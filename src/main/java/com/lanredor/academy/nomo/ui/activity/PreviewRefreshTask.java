package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the activity strongly; runs resetPreview (after a capture) whenever it is posted.
 */
final class PreviewRefreshTask implements Runnable {

    private final NomoCameraActivity activity;

    private PreviewRefreshTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new PreviewRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.resetPreview();
    }
}
