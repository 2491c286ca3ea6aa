package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.VideoTools.CameraController;

/**
 * Captures the camera facing when created, so the value used is the one from creation time, not
 * from when the task runs.
 */
final class CameraOpenedUiRunnable implements Runnable {
    private final CameraCaptureListener arg$1;
    private final CameraController.CameraFacing arg$2;

    private CameraOpenedUiRunnable(CameraCaptureListener owner, CameraController.CameraFacing facing) {
        this.arg$1 = owner;
        this.arg$2 = facing;
    }

    public static Runnable create(CameraCaptureListener owner, CameraController.CameraFacing facing) {
        return new CameraOpenedUiRunnable(owner, facing);
    }

    @Override
    public void run() {
        arg$1.refreshCameraUi(arg$2);
    }
}
