/*
 * Finishes the fade-out of the group name list by setting capture_group_name_rv to INVISIBLE once
 * the animation ends. It reaches the view through the activity of the ShutterTouchListener it was
 * built with.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.nineoldandroids.animation.Animator;

class GroupNameHideListener extends SimpleAnimationListener {
    final ShutterTouchListener parent;

    GroupNameHideListener(ShutterTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Invisible after the fade, so it keeps its layout space; the later visibility check sees
        // a non-visible state.
        this.parent.activity.capture_group_name_rv.setVisibility(View.INVISIBLE);
    }
}
