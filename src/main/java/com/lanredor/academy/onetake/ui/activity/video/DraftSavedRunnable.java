/*
 * Wraps PublishActivity.onDraftSaved as a Runnable so the callback can be posted or handed
 * elsewhere. Each create returns a new instance.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Holds no data; a run only calls onDraftSaved.
 */
final class DraftSavedRunnable implements Runnable {
    private final PublishActivity activity;

    private DraftSavedRunnable(PublishActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PublishActivity activity) {
        return new DraftSavedRunnable(activity);
    }

    @Override
    public void run() {
        activity.onDraftSaved();
    }
}
