/*
 * End listener for the bar height animation. It marks the activity's layout ready, which lets
 * onFrameDrawn count frames. It stores the two final bar heights in LocationData's altitude and
 * accuracy fields. It sets the camera view's zoomOffset from how far the gap between the bars lies
 * from the screen centre.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.model.LocationData;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class BarHeightAnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Gives access to the activity and to the rotation fixed when the animation started.
     */
    final BarHeightAnimationCallback parent;
    final RelativeLayout.LayoutParams layoutParams1;
    final RelativeLayout.LayoutParams layoutParams2;

    BarHeightAnimationEndListener(BarHeightAnimationCallback parent, RelativeLayout.LayoutParams layoutParams, RelativeLayout.LayoutParams layoutParams2) {
        this.parent = parent;
        this.layoutParams1 = layoutParams;
        this.layoutParams2 = layoutParams2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The two animated heights are copied into the shared location data after the layout
        // animation ends.
        this.parent.activity.isLayoutReady = true;
        // The values stored are the pixel heights of the flash bar and the shutter bar after the
        // last frame.
        LocationData.getInstance().altitude = this.layoutParams1.height;
        LocationData.getInstance().accuracy = this.layoutParams2.height;
        // Upright or upside down rotation: offset is the distance from screen centre to the gap
        // between the two bars, e.g. screen 1000, heights 100 and 300 give gap centre 400 and
        // offset 100.
        if (this.parent.rotation == 0 || this.parent.rotation == 180) {
            int center = (int) ((this.parent.activity.screenHeight - (this.layoutParams1.height + this.layoutParams2.height)) / 2.0f + this.layoutParams1.height);
            int screenCenter = (int) (this.parent.activity.screenHeight / 2.0f);
            this.parent.activity.mCameraView.zoomOffset = Math.abs(screenCenter - center);
            // The return skips the reset below, so rotations 0 and 180 keep the computed offset.
            return;
        }
        // At 90 or 270 degrees no zoom offset is applied.
        this.parent.activity.mCameraView.zoomOffset = 0;
    }
}
