/*
 * Replaces the camera's static open methods and its preview and picture calls. open checks the
 * permission, describes the device once, opens through ShadowCamera and gives the new shadow a
 * handler on the caller's looper. startPreview starts a frame loop that posts itself again on that
 * handler and feeds the preview SurfaceTexture until the preview stops, the camera is released or
 * no texture is set. takePicture draws a JPEG at once and posts the callbacks on the same handler.
 * The handler and pumping are the state these calls share.
 */
package com.lanredor.academy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Looper;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's stand-in for a phone's camera (android.hardware.Camera), on top of Robolectric's
 * ShadowCamera. Without the CAMERA permission open throws as the camera service would. The
 * device has two cameras: id 0 facing back and id 1 facing front, sensors
 * turned 90 and 270 degrees, each with a high-quality camcorder profile. While the preview runs
 * into a SurfaceTexture, a frame arrives in it every 66 ms (the SurfaceTexture's frame listener
 * hears it, as from the camera HAL). takePicture hands the jpeg callback a real JPEG of the
 * parameters' picture size, a drawn scene, after the shutter callback; like a camera it stops the
 * preview. Callbacks come on the looper of the thread that opened the camera (the main looper
 * when that thread has none).
 *
 * Enable it with @Config(shadows = {ShadowCameraPicture.class}) on the test class (or
 * shadows=com.lanredor.academy.ShadowCameraPicture in robolectric.properties).
 */
@Implements(Camera.class)
public class ShadowCameraPicture extends ShadowCamera {

    /**
     * Time between preview frames.
     */
    private static final long FRAME_INTERVAL_MS = 66L;

    @RealObject
    private Camera camera;
    /**
     * Set only in open, so every task posted for one camera runs on one looper.
     */
    private Handler handler;
    private SurfaceTexture previewTexture;
    /**
     * True while a frameArrives run is pending; it keeps a second startPreview from starting a
     * second loop and doubling the frame rate.
     */
    private boolean pumping;

    @Implementation
    protected static Camera open(int cameraId) {
        // as on a phone, the camera service refuses an app without the camera permission
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        // Runs on every open but returns early once two cameras exist.
        installDevice();
        Camera camera = ShadowCamera.open(cameraId);
        // The Camera returned by ShadowCamera.open carries this shadow class once it is enabled
        // for Camera, so extract gives the instance whose handler is set below.
        ShadowCameraPicture shadow = Shadow.extract(camera);
        Looper looper = Looper.myLooper();
        shadow.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return camera;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    /**
     * Describes the two cameras and their camcorder profiles, unless a test did already.
     */
    private static void installDevice() {
        // A test that already added two or more cameras keeps its own. With fewer, ids 0 and 1 are
        // written here and may replace what was there.
        if (getNumberOfCameras() >= 2) {
            return;
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        addCameraInfo(1, front);
        // Both ids get the same high-quality profile.
        for (int id = 0; id < 2; id++) {
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2 /* MPEG_4 */,
                            2 /* H264 */, 12000000, 30, 1920, 1080, 3 /* AAC */, 128000, 48000, 2));
        }
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // The texture is only stored here. Frames start at the next frameArrives run; a texture
        // set after the loop has already stopped needs another startPreview.
        previewTexture = surfaceTexture;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        // Example: startPreview, stopPreview and startPreview within one frame keep the first
        // posted run. That run finds the preview on and carries on, so there is still one loop.
        if (!pumping) {
            pumping = true;
            handler.post(frameArrives);
        }
    }

    private final Runnable frameArrives = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself here and clears pumping, so the next startPreview posts a new
            // one; stopPreview alone never touches the handler.
            if (!isPreviewing() || isReleased() || previewTexture == null) {
                pumping = false;
                return;
            }
            deliverFrame(previewTexture);
            // Frames therefore come every 66 ms of that looper's clock, about 15 a second, and
            // only as fast as the test moves that clock.
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    /**
     * What the camera HAL does when a buffer is queued: the SurfaceTexture posts to its frame
     * listener's handler.
     */
    private static void deliverFrame(SurfaceTexture texture) {
        try {
            // Reaches SurfaceTexture's private static postEventFromNative by reflection; if the
            // running framework has no such method, the frame fails as an IllegalStateException.
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(texture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("SurfaceTexture frame event not reachable", e);
        }
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        // The size is read when the picture is asked for, so parameters changed afterwards do not
        // change this picture.
        Camera.Size size = camera.getParameters().getPictureSize();
        // The JPEG is drawn on the calling thread before anything is posted.
        final byte[] picture = drawPicture(size.width, size.height);
        // a camera stops its preview to take the picture; startPreview brings it back
        stopPreview();
        // All four callbacks run in one posted task, in the camera's order: shutter, raw,
        // postview, jpeg. raw and postview get null data, only jpeg gets the bytes, and any of the
        // four may be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (postview != null) {
                    postview.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(picture, camera);
                }
            }
        });
    }

    /**
     * A landscape scene as the sensor sees it: sky, sun and ground, JPEG-encoded.
     */
    static byte[] drawPicture(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(70, 130, 200), 0, height * 0.6f, new Color(190, 220, 245)));
        // The sky fills the top 60 % and the ground the rest. For height 480 the sky covers rows 0
        // to 287 and the ground 192 rows from 288; the ground height uses the same cast, so the
        // two meet without a gap.
        g.fillRect(0, 0, width, (int) (height * 0.6f));
        g.setPaint(new GradientPaint(0, height * 0.6f, new Color(90, 140, 60), 0, height, new Color(50, 90, 35)));
        g.fillRect(0, (int) (height * 0.6f), width, height - (int) (height * 0.6f));
        g.setColor(new Color(255, 210, 90));
        // The sun's diameter is a sixth of the height but at least 8 px. For 640 by 480 it is 80
        // px, with its box's corner at (426, 80).
        int sun = Math.max(8, height / 6);
        g.fillOval(width * 2 / 3, height / 6, sun, sun);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException("JPEG not written", e);
        }
        return out.toByteArray();
    }
}
