package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds its activity strongly, so a posted instance keeps the activity alive until it runs or is
 * removed from the queue.
 */
final class PublishStartRunnable implements Runnable {
    private final PublishActivity activity;

    private PublishStartRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PublishActivity activity) {
        return new PublishStartRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.openLoginScreen();
    }
}
