/*
 * Carries one masked bitmap and its slide settings to the main thread, and calls
 * PreviewIconView.showBitmap there when run.
 */
package com.lanredor.academy.nomo.widgets.camera;

import android.graphics.Bitmap;

/**
 * Holds the view and the bitmap until it runs, so neither can be freed while it waits in the
 * queue.
 */
final class ShowBitmapRunnable implements Runnable {
    private final PreviewIconView view;
    private final Bitmap bitmap;
    private final int duration;
    private final boolean animate;
    
    private ShowBitmapRunnable(PreviewIconView view, Bitmap bitmap, int duration, boolean animate) {
        this.view = view;
        this.bitmap = bitmap;
        this.duration = duration;
        this.animate = animate;
    }
    
    public static Runnable create(PreviewIconView view, Bitmap bitmap, int duration, boolean animate) {
        return new ShowBitmapRunnable(view, bitmap, duration, animate);
    }
    
    @Override
    public void run() {
        view.showBitmap(bitmap, duration, animate);
    }
}
