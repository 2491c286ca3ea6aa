/*
 * Deferred task that calls openLoginScreen on the PublishActivity given to create, with no
 * arguments.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds its activity strongly, so a posted instance keeps the activity alive until it runs or is
 * removed from the queue.
 */
final class LoginOpenRunnable implements Runnable {
    private final PublishActivity activity;

    private LoginOpenRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PublishActivity activity) {
        return new LoginOpenRunnable(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any check on the activity's state before opening is up to openLoginScreen.
        this.activity.openLoginScreen();
    }
}
