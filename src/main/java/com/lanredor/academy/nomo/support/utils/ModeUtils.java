/*
 * Holds one rule of the capture modes: only mode 2 skips setting a picture size on the camera;
 * every other mode sets one.
 */
package com.lanredor.academy.nomo.support.utils;

/**
 * What the camera's capture modes need of the camera.
 */
public class ModeUtils {

    private ModeUtils() {
    }

    /**
     * Mode 2 takes its frames from the preview, at the preview size (CameraController.chooseSizes
     * makes the picture size the preview's), so no separate picture size is set on the camera.
     */
    public static boolean skipsPictureSize(int mode) {
        return mode == 2;
    }
}
