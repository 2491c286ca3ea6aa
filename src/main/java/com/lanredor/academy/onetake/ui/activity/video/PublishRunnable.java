package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls onDraftSaved.
 */
final class PublishRunnable implements Runnable {
    private final PublishActivity activity;

    private PublishRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PublishActivity activity) {
        return new PublishRunnable(activity);
    }

    @Override
    public void run() {
        activity.onDraftSaved();
    }
}
