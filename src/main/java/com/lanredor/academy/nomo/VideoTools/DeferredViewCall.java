/*
 * Wraps a CameraView2 and an ImageSize in a Runnable, so view.capturePicture(frame) runs later, on
 * whatever thread executes it.
 */
package com.lanredor.academy.nomo.VideoTools;

final class DeferredViewCall implements Runnable {
    private final ImageSize frame;
    private final CameraView2 view;

    private DeferredViewCall(CameraView2 view, ImageSize frame) {
        this.view = view;
        this.frame = frame;
    }

    public static Runnable create(CameraView2 view, ImageSize frame) {
        return new DeferredViewCall(view, frame);
    }

    @Override
    public void run() {
        view.capturePicture(frame);
    }
}
