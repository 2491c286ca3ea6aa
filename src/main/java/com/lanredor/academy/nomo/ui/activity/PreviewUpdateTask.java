package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the activity strongly; puts the cover over the viewfinder at once whenever it is posted.
 */
final class PreviewUpdateTask implements Runnable {

    private final NomoCameraActivity activity;

    private PreviewUpdateTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new PreviewUpdateTask(activity);
    }

    @Override
    public void run() {
        activity.animateCoverShow(0, null);
    }
}
