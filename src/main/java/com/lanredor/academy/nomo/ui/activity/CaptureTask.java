package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the activity strongly; runs resetPreview (the shoot cover's reset after a shot) whenever
 * it is posted.
 */
final class CaptureTask implements Runnable {

    private final NomoCameraActivity activity;

    private CaptureTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new CaptureTask(activity);
    }

    @Override
    public void run() {
        activity.resetPreview();
    }
}
