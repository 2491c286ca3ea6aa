package com.lanredor.academy.onetake.VideoTools;

/**
 * The name the capture screen's camera callback ($6) gives the camera controller; it uses only its
 * CameraFacing, which is CameraController's.
 */
public abstract class CameraSource extends CameraController {
}
