package com.lanredor.academy.nomo.ui.activity;

/**
 * The delay is fixed at creation and passed to requestParameters; it does not schedule this
 * runnable.
 */
final class DelayedPreviewTask implements Runnable {

    private final NomoCameraActivity.onPreviewStateTransition owner;
    private final long delay;

    private DelayedPreviewTask(NomoCameraActivity.onPreviewStateTransition owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    public static Runnable create(NomoCameraActivity.onPreviewStateTransition owner, long delay) {
        return new DelayedPreviewTask(owner, delay);
    }

    @Override
    public void run() {
        owner.requestParameters(delay);
    }
}
