/*
 * Global layout listener holding the activity strongly. It calls onRootLayout on every layout pass
 * of the view tree it is added to, for as long as it stays registered.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final NomoCameraActivity activity;

    private GlobalLayoutListener(NomoCameraActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(NomoCameraActivity activity) {
        return new GlobalLayoutListener(activity);
    }


    @Override
    public void onGlobalLayout() {
        activity.onRootLayout();
    }
}
