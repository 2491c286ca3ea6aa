/*
 * Deferred task that, when run, asks the capture listener to refresh its camera controls for one
 * camera facing.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.VideoTools.CameraController;

/**
 * Captures the camera facing when created, so the value used is the one from creation time, not
 * from when the task runs.
 */
final class CameraOpenedUiRunnable implements Runnable {
    private final CameraCaptureListener parent;
    private final CameraController.CameraFacing cameraFacing;

    private CameraOpenedUiRunnable(CameraCaptureListener owner, CameraController.CameraFacing facing) {
        this.parent = owner;
        this.cameraFacing = facing;
    }

    public static Runnable create(CameraCaptureListener owner, CameraController.CameraFacing facing) {
        return new CameraOpenedUiRunnable(owner, facing);
    }

    @Override
    public void run() {
        // This runs on whatever thread executes the task, and the facing is passed on as given,
        // including a null if create received one.
        parent.refreshCameraUi(cameraFacing);
    }
}
