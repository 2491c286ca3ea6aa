/*
 * Deferred task that delivers an Intent to SelectHeadPhotoActivity.onIntentReady when it runs,
 * binding both the activity and the intent when it is built.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;

/**
 * The intent is captured at creation, so later changes to the same Intent object before run are
 * still seen when it executes.
 */
final class HeadPhotoEditOpenRunnable implements Runnable {
    private final SelectHeadPhotoActivity owner;
    private final Intent intent;

    private HeadPhotoEditOpenRunnable(SelectHeadPhotoActivity owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public static Runnable create(SelectHeadPhotoActivity owner, Intent intent) {
        return new HeadPhotoEditOpenRunnable(owner, intent);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing is read from or changed on the intent here; it reaches onIntentReady exactly as
        // it was given to create, null included.
        this.owner.onIntentReady(this.intent);
    }
}
