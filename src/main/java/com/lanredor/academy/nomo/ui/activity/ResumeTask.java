/*
 * Runnable holding the activity strongly; create returns a new instance on every call, so two
 * posted instances cannot be removed from a Handler by reference to each other.
 */
package com.lanredor.academy.nomo.ui.activity;

/**
 * Runs hideAdditionalLight whenever it is posted.
 */
final class ResumeTask implements Runnable {

    private final NomoCameraActivity activity;

    private ResumeTask(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(NomoCameraActivity activity) {
        return new ResumeTask(activity);
    }

    @Override
    public void run() {
        activity.hideAdditionalLight();
    }
}
