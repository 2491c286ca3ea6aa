/*
 * Drives the fade-in half of the saved-to-draft tip. It makes the popup visible on start, ties
 * alpha to progress, and at the end queues a delayed fade-out on the activity's uiHandler. It
 * reaches the popup through the DraftTipPopupRunnable that created it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.common.callback.ProgressCallback;

class DraftTipFadeInCallback implements ProgressCallback {
    final DraftTipPopupRunnable parent;

    DraftTipFadeInCallback(DraftTipPopupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(float percent) {
        // Alpha follows the 0 to 1 progress directly, so the popup fades in over 300 ms.
        this.parent.activity.capture_pop_rl.setAlpha(percent);
    }

    @Override
    public void onStart() {
        this.parent.activity.capture_pop_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd() {
        // The popup stays fully visible for 3000 ms before the fade-out runs.
        this.parent.activity.uiHandler.postDelayed(new DraftTipFadeOutRunnable(this), 3000);
    }
}
