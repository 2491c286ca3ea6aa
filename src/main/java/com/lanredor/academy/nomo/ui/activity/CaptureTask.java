package com.lanredor.academy.nomo.ui.activity;

/**
 * Holds the owner strongly; runs resetAfterShot whenever it is posted.
 */
final class CaptureTask implements Runnable {

    private final NomoCameraActivity.onCaptureStateTransition owner;

    private CaptureTask(NomoCameraActivity.onCaptureStateTransition owner) {
        this.owner = owner;
    }

    public static Runnable create(NomoCameraActivity.onCaptureStateTransition owner) {
        return new CaptureTask(owner);
    }

    @Override
    public void run() {
        owner.resetAfterShot();
    }
}
