/*
 * Flip-end callback holding the activity and an intent fixed at creation. When the flip ends, it
 * re-enables camera_preview before starting the activity for that intent, so the preview is usable
 * again when the new screen opens.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.content.Intent;

import com.lanredor.academy.nomo.ui.activity.flip.FlipHelper;

final class IntentCallback implements FlipHelper.FlipListener {

    private final NomoCameraActivity activity;
    private final Intent intent;

    private IntentCallback(NomoCameraActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static FlipHelper.FlipListener create(NomoCameraActivity activity, Intent intent) {
        return new IntentCallback(activity, intent);
    }

    @Override
    public void onFlipEnd() {
        activity.camera_preview.setEnabled(true);
        activity.startActivity(intent);
    }
}
