/*
 * Opens a legacy android.hardware.Camera for a facing, lets the base class pick preview and
 * picture sizes, routes preview frames into a CameraFrame's SurfaceTexture, and reports opening,
 * frames, pictures, release and errors through the CameraCallback given to the constructor. open
 * calls release first, so opening again tears down any earlier camera and its preview texture. The
 * flash, white balance and exposure setters each read fresh Parameters from the device, change
 * them, apply them, then read them back into the parameters field, so that field follows what the
 * device accepted. The Handler argument is not kept.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.util.Log;

import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.support.utils.ModeUtils;
import com.lanredor.academy.nomo.bean.CameraSize;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class Camera1Controller extends CameraController {
    /**
     * Null while no camera is open; release sets it back to null after a successful teardown.
     */
    Camera camera;
    Parameters parameters;
    CamcorderProfile profile;
    int aspectMode;
    CameraFrame preview;

    /**
     * Cleared by unlockExposure and returned as is by isExposureLocked.
     */
    boolean exposureLocked;

    /**
     * Id of the camera opened last, taken from the facing's ordinal in open; it is kept apart from
     * the base class's cameraId.
     */
    private int cameraId2;

    /**
     * Receives every event and is used without a null check, so release and open need a non-null
     * callback.
     */
    CameraCallback callback2 = null;

    Camera1Controller(Handler handler, CameraCallback callback) {
        this.callback2 = callback;
    }

    /**
     * Reused across opens and filled by Camera.getCameraInfo; its orientation and facing values go
     * to onOpened.
     */
    CameraInfo cameraInfo = new CameraInfo();
    /**
     * Last mode passed to setFlashMode while a camera was open; takePicture applies FLASH_MODE_ON
     * again before shooting when this is ON.
     */
    FlashMode flashMode = FlashMode.OFF;
    boolean capturing = false;

    /**
     * unlockExposure resets exposureCompensation to 0 unless this flag is set.
     */
    private boolean exposureChanged = false;
    private int exposureCompensation = 0;

    @Override
    public void open(CameraFacing facing, int ratioMode, int whiteBalanceMode) {
        // Releasing first frees the previous device before Camera.open, and it fires onReleased
        // even when nothing was open.
        release();
        aspectMode = ratioMode;

        try {
            // The facing's ordinal is used as the camera id, so BACK maps to id 0 and FRONT to id
            // 1.
            int id = facing.ordinal();
            cameraId2 = id;
            camera = Camera.open(id);
            Camera.getCameraInfo(id, cameraInfo);
            parameters = camera.getParameters();

            // Needs parameters and aspectMode set above, and must run before previewSize and
            // pictureSize are read below.
            loadSupportedSizes();

            // The high-quality profile keeps its other settings, but its frame size is overwritten
            // with the chosen preview size so recording matches the preview.
            profile = CamcorderProfile.get(id, CamcorderProfile.QUALITY_HIGH);
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // In modes that skip it, the device keeps its default picture size, while onOpened
            // still reports pictureSize.
            if (!ModeUtils.skipsPictureSize(mode)) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }

            // CameraFrame owns the SurfaceTexture the camera draws into; frameListener forwards
            // each new frame from it to onFrame.
            preview = new CameraFrame(previewSize.width, previewSize.height, frameListener);
            SurfaceTexture surface = preview.getSurfaceTexture();
            camera.setPreviewTexture(surface);

            // The preview is not rotated here; the sensor orientation is passed to onOpened for
            // the receiver to apply.
            camera.setDisplayOrientation(0);

            camera.setParameters(parameters);

            callback2.onOpened(facing, previewSize.width, previewSize.height, pictureSize.width,
                    pictureSize.height, cameraInfo.orientation, cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT);

            // whiteBalanceMode 1 selects daylight; any other value leaves the device default.
            // setWhiteBalance rereads parameters from the camera, so it comes after setParameters
            // above.
            if (whiteBalanceMode == 1) {
                setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
            }

            camera.startPreview();

        } catch (RuntimeException e) {
            String msg = e.getMessage();
            // The sizes may be unset when the failure comes before loadSupportedSizes, or they may
            // be left from an earlier open.
            if (previewSize != null && pictureSize != null) {
                Logger2.error("CameraOpenFail", String.format("fail message : %s, preW = %s, preH = %s, picW = %s, picH = %s", msg,
                        previewSize.width, previewSize.height, pictureSize.width, pictureSize.height));
            }
            // Connection failures are only logged, not reported through onError; a null message
            // is reported through onError.
            if (msg == null || !msg.contains("connect to camera")) {
                callback2.onError(e.getMessage());
            }
        } catch (IOException e) {
            // Raised by setPreviewTexture.
            Logger2.error("Camera open fail 2 !", e.getMessage());
            callback2.onError(e.getMessage());
        }
    }

    @Override
    public void release() {
        Logger2.debug("CameraController1","releaseCamera");
        if (camera != null) {
            try {
                Logger2.debug("CameraController1","releaseCamera 1");
                // Preview is stopped and the callback and texture are detached before
                // camera.release, so no frame is delivered into a texture that is being freed.
                camera.stopPreview();
                Logger2.debug("CameraController1","releaseCamera 2");
                camera.setPreviewCallback(null);
                Logger2.debug("CameraController1","releaseCamera 3");
                camera.setPreviewTexture(null);
                Logger2.debug("CameraController1","releaseCamera 4");
                camera.release();
                Logger2.debug("CameraController1","releaseCamera 5");
                camera = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        // The preview frame is released after the camera, once the camera no longer writes into
        // its texture.
        if (preview != null) {
            Logger2.debug("CameraController1","releaseCamera 6");
            preview.release();
            preview = null;
        }
        Logger2.debug("CameraController1","releaseCamera 7");
        // Fires on every call, whether or not a camera was open.
        callback2.onReleased();
        Logger2.debug("CameraController1","releaseCamera 8");
    }

    SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Passes the current preview field, which release sets to null.
            callback2.onFrame(preview);
        }
    };

    /**
     * Converts the device's supported preview and picture sizes to CameraSize lists and has
     * chooseSizes set previewSize and pictureSize from them; parameters must already hold the open
     * camera's values.
     */
    public void loadSupportedSizes() {
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();

        ArrayList<CameraSize> previewSizes = new ArrayList<>();
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            previewSizes.add(new CameraSize(s.width, s.height));
        }

        ArrayList<CameraSize> pictureSizes = new ArrayList<>();
        for (Camera.Size s : parameters.getSupportedPictureSizes()) {
            pictureSizes.add(new CameraSize(s.width, s.height));
        }


        chooseSizes(aspectMode, previewSizes, pictureSizes);
    }

    @Override
    public void takePicture() {

        // The stored flash mode is applied again only for ON and only when the device lists
        // FLASH_MODE_ON; OFF and TORCH are left as the device has them.
        if (flashMode == FlashMode.ON && camera != null) {
            Parameters params = camera.getParameters();

            List<String> flashModes = params.getSupportedFlashModes();
            boolean flashSupported = flashModes != null && flashModes.size() > 0;
            if (flashSupported && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(params);
                this.parameters = camera.getParameters();
            }
        }

        Camera.PictureCallback postviewCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                Log.d("CameraController1", String.format("got postview data (%d bytes)", bytes.length));
            }
        };

        final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpegData, Camera camera) {
                Log.d("CameraController1", String.format("got jpeg data (%d bytes)", jpegData.length));

                long start = System.nanoTime();

                // BitmapFactory.decodeStream returns null for data it cannot decode, so onPicture
                // can receive a null bitmap along with the raw JPEG bytes.
                final ByteArrayInputStream input = new ByteArrayInputStream(jpegData);
                final Bitmap bitmap = BitmapFactory.decodeStream(input);
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                long end = System.nanoTime();
                // Nanoseconds are divided by 1,000,000 to get milliseconds, so 35,000,000 ns is
                // logged as 35ms.
                Log.d("CameraController1", String.format("jpeg conversion: decode:%dms\n", (end - start) / 1000000));

                callback2.onPicture(jpegData, bitmap);
            }
        };

        if (camera != null) {

            // Only the JPEG callback is passed; the shutter callback is empty, and raw and
            // postview data are not requested.
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, null, null, pictureCallback);
        }
    }

    @Override
    public void stopPreview() {

    }

    @Override
    public void resumePreview() {
        // Android stops the preview after takePicture, so this starts it again; it does nothing
        // while no camera is open.
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param mode 闪光灯模式
     */
    @Override
    public void setFlashMode(FlashMode mode) {
        try {
            // The mode is stored only while a camera is open. A mode the device does not support
            // leaves the current flash setting unchanged, though setParameters still runs.
            if (camera != null) {
                Parameters params = camera.getParameters();
                this.flashMode = mode;

                List<String> flashModes = params.getSupportedFlashModes();

                boolean flashSupported = flashModes != null && flashModes.size() > 0;

                switch (mode) {
                    case OFF:
                        if (flashSupported && flashModes.contains(Parameters.FLASH_MODE_OFF)) {
                            params.setFlashMode(Parameters.FLASH_MODE_OFF);
                        }
                        break;
                    case ON:
                        if (flashSupported && flashModes.contains(Parameters.FLASH_MODE_ON)) {
                            params.setFlashMode(Parameters.FLASH_MODE_ON);
                        }
                        break;
                    case TORCH:
                        if (flashSupported && flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        }
                        break;
                }
                camera.setParameters(params);
                this.parameters = camera.getParameters();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void unlockExposure() {
        // With no open camera, the NullPointerException from camera.getParameters is caught and
        // printed below, so only this flag changes.
        exposureLocked = false;
        try {
            Parameters params = camera.getParameters();

            // Each lock is cleared only when the device supports it and it is set now.
            if (params.isAutoExposureLockSupported() && params.getAutoExposureLock()) {
                params.setAutoExposureLock(false);
            }
            if (params.isAutoWhiteBalanceLockSupported() && params.getAutoWhiteBalanceLock()) {
                params.setAutoWhiteBalanceLock(false);
            }

            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            Logger2.debug(String.format("unlockExposure isChangeExposure = %s, currentExposure = %s", exposureChanged, exposureCompensation));
            if (!exposureChanged) {
                exposureCompensation = 0;
            }
            // Compensation is applied only inside the device range: with a range of -3 to 3, a
            // stored value of 5 is skipped and the device keeps its current compensation.
            int minExposureCompensation = params.getMinExposureCompensation();
            int maxExposureCompensation = params.getMaxExposureCompensation();
            if (exposureCompensation >= minExposureCompensation && exposureCompensation <= maxExposureCompensation) {
                params.setExposureCompensation(exposureCompensation);
            }

            camera.setParameters(params);
            parameters = camera.getParameters();
        } catch (
                RuntimeException e)

        {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isExposureLocked() {
        return exposureLocked;
    }

    @Override
    public List<Integer> getZoomRatios() {
        // Returns null when no camera is open, zoom is unsupported, or reading parameters fails.
        try {
            if (camera != null) {
                Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {
                    return params.getZoomRatios();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setWhiteBalance(String wb) {
        try {
            Parameters p = camera.getParameters();
            // The auto white balance lock is released first, so the new mode is not held back by a
            // lock.
            if (p.isAutoWhiteBalanceLockSupported()) {
                p.setAutoWhiteBalanceLock(false);
            }
            p.setWhiteBalance(wb);
            camera.setParameters(p);
            parameters = camera.getParameters();
        } catch (RuntimeException e) {

            e.printStackTrace();
        }
    }


    @Override
    public List<String> getWhiteBalances() {
        List<String> wbs = null;
        try {
            // Reads the parameters cached at open or after the last setter, not the live device;
            // before any open, the NullPointerException is caught and null is returned.
            wbs = parameters.getSupportedWhiteBalance();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return wbs;
    }


    private int zoom = 0;

    @Override
    public int getZoom() {
        return zoom;
    }

    @Override
    public boolean isFlashOn() {
        // Reads the live device setting, so this is true only for FLASH_MODE_ON; TORCH and
        // unsupported flash both give false.
        boolean isFlashOn = false;
        if (camera != null) {
            Parameters params = camera.getParameters();
            List<String> supportedFlashModes = params.getSupportedFlashModes();
            boolean flashSupported = supportedFlashModes != null && supportedFlashModes.size() > 0;
            if (flashSupported) {
                if (StringUtils.isNotEmpty(params.getFlashMode())) {
                    isFlashOn = Parameters.FLASH_MODE_ON.equals(params.getFlashMode());
                }
            }
        }
        return isFlashOn;
    }
}
