/*
 * Ends the draft tip's fade-out by setting the popup to GONE when the animator finishes, reaching
 * the activity through three parent links back to DraftTipPopupRunnable. Only the end of the
 * animation matters here; the start callback defers to the adapter.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DraftTipHideListener extends AnimatorListenerAdapter {
    final DraftTipFadeOutRunnable parent;

    DraftTipHideListener(DraftTipFadeOutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Once the fade reaches zero the popup is removed from layout so it no longer takes
        // touches or space.
        super.onAnimationEnd(animation);
        this.parent.parent.parent.activity.capture_pop_rl.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
