/*
 * Listener for the preview icon's animation end. It holds the activity strongly and calls
 * onPreviewAnimEnd each time PreviewIconView reports that an animation has finished.
 */
package com.lanredor.academy.nomo.ui.activity;

import com.lanredor.academy.nomo.widgets.camera.PreviewIconView;

final class PreviewIconListener implements PreviewIconView.AnimEndListener {

    private final NomoCameraActivity activity;

    private PreviewIconListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static PreviewIconView.AnimEndListener create(NomoCameraActivity activity) {
        return new PreviewIconListener(activity);
    }

    @Override
    public void onAnimEnd() {
        activity.onPreviewAnimEnd();
    }
}
