/*
 * Defers opening the edit page: run calls the static VideoActivity2.startEditPage with the
 * activity and the Intent given to create. The Intent is held by reference, so changes made to it
 * before run are seen by startEditPage.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;

/**
 * Intent held by reference until run; a null intent is passed through unchanged to the activity.
 */
final class EditScreenOpenRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final Intent intent;

    private EditScreenOpenRunnable(VideoActivity2 activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static Runnable create(VideoActivity2 activity, Intent intent) {
        return new EditScreenOpenRunnable(activity, intent);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.startEditPage(this.activity, this.intent);
    }
}
