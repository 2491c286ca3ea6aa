package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the activity strongly; slides the cover away, then re-enables the camera switch, whenever
 * it is posted.
 */
final class PreviewShowTask implements Runnable {

    private final NomoCameraActivity activity;

    private PreviewShowTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new PreviewShowTask(activity);
    }

    @Override
    public void run() {
        activity.animateCoverHide(200, activity.switchNameEndListener);
    }
}
