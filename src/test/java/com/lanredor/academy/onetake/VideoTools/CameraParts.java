/*
 * Gives tests the device objects a CameraController holds by casting it to CameraController1 and
 * reading its fields, plus the looper of a CameraView2's render thread, read by reflection. The
 * casts mean these work only with controllers of that class, and a null controller gives null
 * rather than an error.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.Field;

/**
 * Reaches the device objects the camera controller holds: the open camera and the recorder of a
 * long video's clip, for tests that check what the screen asked of the device.
 */
public final class CameraParts {

    private CameraParts() {
    }

    /** The camera the controller has open, or null. */
    public static Camera camera(CameraController controller) {
        return controller == null ? null : ((CameraController1) controller).camera;
    }

    /** The texture the camera's preview frames arrive in, or null. */
    public static SurfaceTexture previewTexture(CameraController controller) {
        CameraController1 camera = (CameraController1) controller;
        // The cast lets null through, so this one check covers both a missing controller and a
        // controller with no preview yet.
        return camera == null || camera.preview == null ? null : camera.preview.getSurfaceTexture();
    }

    /** The looper of the view's render loop, where its camera's frames arrive. */
    public static Looper renderLooper(CameraView2 view) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on GLRenderView itself, and thread.get(view)
        // needs the view to be one. setAccessible lifts the access check so a non-public field can
        // be read, and the value must be a HandlerThread or the cast fails.
        Field thread = com.lanredor.academy.nomo.VideoTools.GLRenderView.class.getDeclaredField("renderThread");
        thread.setAccessible(true);
        return ((HandlerThread) thread.get(view)).getLooper();
    }

    /** The recorder of the clip being recorded, or null. */
    public static MediaRecorder recorder(CameraController controller) {
        // Null until a clip's recording has set the field, so a test can tell whether recording
        // began.
        return controller == null ? null : ((CameraController1) controller).mediaRecorder;
    }
}
