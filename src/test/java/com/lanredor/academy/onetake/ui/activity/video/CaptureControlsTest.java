/*
 * Drives the capture screen, VideoActivity2, through its buttons in Robolectric and checks what
 * each control changes: the shadowed camera's parameters and which camera is open, the visibility
 * and rotation of its views, and the extras on the intent it starts for the edit screen. Every
 * test opens the screen through the base class's helpers and waits with settle or settleUntil,
 * because camera and render work finish later than the tap. Two tests close the screen and open it
 * again, to show that a chosen speed and the one-time hint carry over to the next launch.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

import jp.co.cyberagent.android.gpuimage.FilterState;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The capture screen's controls, each through its button: switch camera, flash, focus and
 * exposure, zoom, aspect mode, speed, content type, turning with the device, the permissions, the
 * first-launch hint and back.
 */
public class CaptureControlsTest extends CaptureTestBase {

    /**
     * A swipe of a fifth of the preview leaves the filter alone, and a swipe of half moves to the
     * second filter, so the threshold lies between the two.
     */
    @Test
    public void swipingThePreviewPastAThirdChangesTheFilterLive() throws Exception {
        VideoActivity2 capture = openCapture();
        settleUntil("the filters are listed", () -> capture.captureFilters.size() > 1);
        String first = capture.currentFilterName;
        // Once the screen is drawn (Robolectric runs no draw pass) the strip stands on the
        // filter in use, the first, not on its middle item.
        assertEquals(capture.captureFilters.get(0).name, first);
        View window = capture.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, capture.capture_loopview.getSelectedItem());
        // 0.2 is below a third of the preview, so the filter in use must not change.
        swipe(capture, 0.2f);
        assertEquals(first, capture.currentFilterName);

        swipe(capture, 0.5f);
        // Both the filter field and the title shown over the preview follow the second entry of
        // captureFilters.
        assertEquals(capture.captureFilters.get(1).name, capture.currentFilterName);
        assertEquals(capture.captureFilters.get(1).title, capture.capture_filter_name_tv.getText().toString());
        // Waiting for the new filter to report initialized shows that the change reached the
        // preview's drawing, not only the fields.
        settleUntil("the preview draws with the new filter", () -> FilterState.initialized(capture.currentCameraFilter));
    }

    @Test
    public void theSwitchButtonTurnsToTheFrontCameraWhichHasNoFlashAndTakesSelfies() throws Exception {
        VideoActivity2 capture = openCapture();
        // The back camera's object is kept so the test can later check that it was released and
        // that another object replaced it.
        Camera back = camera(capture);
        // facingOf reads the camera info for the id opened last, so the check follows the camera
        // actually opened, not a field of the screen.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, facingOf(ShadowCamera.getLastOpenedCameraId()));
        assertTrue(capture.capture_iv_flash_bt.isEnabled());

        tap(capture, R.id.capture_iv_switch);
        awaitOtherCamera(capture, back);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, facingOf(ShadowCamera.getLastOpenedCameraId()));
        // The switch releases the back camera rather than leaving it open next to the front one.
        assertTrue(shadowOf(back).isReleased());
        // The flash button is disabled only after the front camera is up, so the test waits for
        // it.
        settleUntil("the flash is offered no more", () -> !capture.capture_iv_flash_bt.isEnabled());
        settle(350);
        tapShutter(capture);
        // A shot on the front camera marks the edit intent with a boolean under the key exactly as
        // spelt here.
        assertTrue(awaitEditScreen(capture).getBooleanExtra("SeilfieIntent", false));
    }

    @Test
    public void theFlashButtonLightsTheTorchAndPutsItOut() throws Exception {
        VideoActivity2 capture = openCapture();
        Camera camera = camera(capture);
        withTorch(camera);

        tap(capture, R.id.capture_iv_flash_bt);
        // One tap sets FLASH_MODE_TORCH and the next sets FLASH_MODE_OFF on the same camera
        // object, so the button toggles between the two.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        settle(350);
        tap(capture, R.id.capture_iv_flash_bt);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void aTapOnThePreviewFocusesThereAndLocksTheExposureUntilTheDeviceMoves() throws Exception {
        VideoActivity2 capture = openCapture();
        Camera camera = camera(capture);
        View preview = capture.mCameraView;
        // The touch lands a quarter of the way across and down the preview. Camera focus areas use
        // a -1000 to 1000 grid over the preview, so a quarter maps to -1000 + 2000 × 0.25 = -500
        // on both axes, as checked below.
        float x = preview.getWidth() / 4f;
        float y = preview.getHeight() / 4f;
        touch(preview, MotionEvent.ACTION_DOWN, x, y);
        touch(preview, MotionEvent.ACTION_UP, x, y);

        Rect area = camera.getParameters().getFocusAreas().get(0).rect;
        assertEquals(-500, area.centerX());
        assertEquals(-500, area.centerY());
        View square = capture.capture_touch_view;
        assertEquals(View.VISIBLE, square.getVisibility());
        // The focus square is centred on the touch within a pixel; its y is in the parent's
        // coordinates, so the preview's top is added to the touch's y.
        assertEquals(x, square.getX() + square.getWidth() / 2f, 1f);
        assertEquals(preview.getTop() + y, square.getY() + square.getHeight() / 2f, 1f);

        // The shadow fires the autofocus callback with success, and only after that does the
        // exposure lock label appear.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        settleUntil("the exposure lock shows", () -> capture.capture_exposure_lock_htv.getVisibility() == View.VISIBLE);
        // A turn of the device passed to turnDevice clears the lock again, so the label hides.
        turnDevice(20f);
        settleUntil("the exposure lock ends", () -> capture.capture_exposure_lock_htv.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theExposureDialogSetsTheCompensationOverTheCamerasRange() throws Exception {
        VideoActivity2 capture = openCapture();
        Camera camera = camera(capture);
        int max = camera.getParameters().getMaxExposureCompensation();

        tap(capture, R.id.capture_iv_exp_bt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Picking a step closes the dialog at once. With a maximum of 6, for example, the -1 step
        // gives -6 / 2 = -3.
        dialog.findViewById(R.id.exp_minus1_ll).performClick();
        assertFalse(dialog.isShowing());
        // Steps -2 to 2 span the camera's range: -1 is half of it below zero.
        assertEquals(-max / 2, camera.getParameters().getExposureCompensation());
    }

    @Test
    public void theZoomButtonZoomsToTwiceAndBack() throws Exception {
        VideoActivity2 capture = openCapture();
        Camera camera = camera(capture);
        // Zoom ratios are hundredths, so index 2 holds 200, shown as 2.0, and index 0 is 1.0;
        // getZoom returns the index, not the ratio.
        withZoom(camera, "100,150,200,300");

        tap(capture, R.id.camera_zoom_in_out_tv);
        // The zoom is applied after the tap, so the test waits until the camera's index and the
        // label both agree.
        settleUntil("the camera zooms to twice", () -> camera.getParameters().getZoom() == 2
                && "2.0".equals(zoomLabel(capture)));

        settle(350);
        tap(capture, R.id.camera_zoom_in_out_tv);
        settleUntil("the camera zooms out", () -> camera.getParameters().getZoom() == 0
                && "1.0".equals(zoomLabel(capture)));
    }

    @Test
    public void theAspectPickerSetsTheModeTheCameraAndTheEditScreenWorkWith() throws Exception {
        VideoActivity2 capture = openCapture();
        Camera full = camera(capture);
        // The aspect button opens a picker panel; choosing square closes it and reopens the
        // camera, so a new camera object is awaited before the shot.
        tap(capture, R.id.capture_iv_square_switch);
        assertEquals(View.VISIBLE, capture.camera_mode_root_ll.getVisibility());

        settle(350);
        tap(capture, R.id.camera_mode_square_ll);
        assertEquals(View.GONE, capture.camera_mode_root_ll.getVisibility());
        awaitOtherCamera(capture, full);
        settle(350);
        tapShutter(capture);
        // The square choice reaches the edit screen as the IS_SQUARE_INTENT extra.
        assertTrue(awaitEditScreen(capture).getBooleanExtra("IS_SQUARE_INTENT", false));
    }

    @Test
    public void theSpeedPickerSetsTheGifSpeedAndTheNextOpenKeepsIt() throws Exception {
        VideoActivity2 capture = openCapture();
        tap(capture, R.id.capture_iv_choose_speed);
        assertEquals(View.VISIBLE, capture.speed_root.getVisibility());

        settle(350);
        // Choosing fast closes the panel, and the shot's FPS_INTENT extra then carries 5.
        tap(capture, R.id.speed_fast_ll);
        assertEquals(View.GONE, capture.speed_root.getVisibility());
        tapShutter(capture);
        assertEquals(5f, awaitEditScreen(capture).getFloatExtra("FPS_INTENT", 0f), 0f);
        close(capture);

        // A fresh screen opened from the home intent shows fast as chosen, fully opaque while
        // normal stays half faded, so the choice outlives the closed screen.
        VideoActivity2 again = startCapture(captureIntentFromHome());
        assertEquals(1f, again.speed_fast_ll.getAlpha(), 0f);
        assertEquals(0.5f, again.speed_normal_ll.getAlpha(), 0f);
    }

    @Test
    public void theContentTypeTabsFitTheShutterToAPhotoAGifOrALongVideo() throws Exception {
        VideoActivity2 capture = openCapture();
        // The photo tab shows the inner shutter and hides the speed picker; the video tab swaps
        // the shutter for the record button and its progress bar; the GIF tab brings back the
        // shutter and the speed picker.
        tap(capture, R.id.filter_tag_pic_anrtv);
        assertEquals(View.VISIBLE, capture.capture_inner_shutter_iv.getVisibility());
        assertEquals(View.GONE, capture.capture_iv_choose_speed.getVisibility());

        settle(350);
        tap(capture, R.id.filter_tag_video_anrtv);
        assertEquals(View.GONE, capture.capture_inner_shutter_iv.getVisibility());
        assertEquals(View.VISIBLE, capture.capture_video_bt.getVisibility());
        assertEquals(View.VISIBLE, capture.long_video_hpb.getVisibility());

        settle(350);
        tap(capture, R.id.filter_tag_gif_anrtv);
        assertEquals(View.VISIBLE, capture.capture_inner_shutter_iv.getVisibility());
        assertEquals(View.VISIBLE, capture.capture_iv_choose_speed.getVisibility());
        assertEquals(View.GONE, capture.capture_video_bt.getVisibility());
    }

    @Test
    public void theControlsTurnWithTheDeviceAndTheEditScreenIsToldItWasTurned() throws Exception {
        VideoActivity2 capture = openCapture();
        // Holding the device on its side turns the controls by 90 degrees, and the shot passes
        // that same angle to the edit screen as OrientationIntent.
        holdDevice(LANDSCAPE_LEFT_SIDE_DOWN);
        settleUntil("the controls turn", () -> capture.mIvBack.getRotation() == 90f);
        assertEquals(90f, capture.capture_iv_flash_bt.getRotation(), 0f);

        tapShutter(capture);
        assertEquals(90, awaitEditScreen(capture).getIntExtra("OrientationIntent", -1));
    }

    @Test
    public void withoutTheCameraPermissionTheScreenSaysSoUntilItIsGranted() throws Exception {
        // The permissions are not granted here, so the screen asks for exactly CAPTURE_PERMISSIONS
        // and opens no camera.
        VideoActivity2 capture = startCapture(captureIntentFromHome());
        settle(100);
        assertArrayEquals(CAPTURE_PERMISSIONS, shadowOf(capture).getLastRequestedPermission().requestedPermissions);
        assertNull(camera(capture));

        // Robolectric shows no permission dialog, so the answer is handed straight to the screen's
        // callback with all three permissions denied.
        capture.onRequestPermissionsResult(103, CAPTURE_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(100);
        assertEquals(View.VISIBLE, capture.capture_no_access_anrtv.getVisibility());

        // The grant is recorded on the shadow app before the granted answer arrives, so permission
        // checks the screen makes then also pass.
        shadowOf(app()).grantPermissions(CAPTURE_PERMISSIONS);
        capture.onRequestPermissionsResult(103, CAPTURE_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        awaitPreview(capture);
        assertEquals(View.GONE, capture.capture_no_access_anrtv.getVisibility());
    }

    @Test
    public void theFirstLaunchHintShowsUntilTheShutterIsFirstTouched() throws Exception {
        VideoActivity2 first = openCapture();
        View hint = first.capture_touch_view;
        assertEquals(View.VISIBLE, hint.getVisibility());
        // On first launch capture_touch_view serves as the hint, centred across the content view.
        assertEquals(first.content_view.getWidth() / 2f, hint.getX() + hint.getWidth() / 2f, 1f);

        press(first.capture_inner_shutter_iv);
        settle(300);
        // Pressing the shutter hides the hint even before it is released.
        assertEquals(View.INVISIBLE, hint.getVisibility());
        release(first.capture_inner_shutter_iv);
        close(first);

        VideoActivity2 second = openCapture();
        // The second launch keeps the hint hidden, so the first touch is remembered after the
        // screen closed.
        assertEquals(View.INVISIBLE, second.capture_touch_view.getVisibility());
    }

    @Test
    public void backClosesAPickerThenStopsTheCaptureThenLeaves() throws Exception {
        VideoActivity2 capture = openCapture();
        // Back works in steps; the first press closes the open speed picker.
        tap(capture, R.id.capture_iv_choose_speed);
        capture.onBackPressed();
        assertEquals(View.GONE, capture.speed_root.getVisibility());

        press(capture.capture_inner_shutter_iv);
        settleUntil("the capture runs", () -> capture.cameraController.getFrameCount() > 0);
        // Back while the shutter is held stops the capture but keeps the screen open and the flash
        // unlocked.
        capture.onBackPressed();
        assertFalse(capture.isFinishing());
        assertFalse(capture.isFlashLocked);
        release(capture.capture_inner_shutter_iv);
        // Three seconds after release nothing has started, so the stopped capture never reaches
        // the edit screen.
        settle(3000);
        assertNull(shadowOf(capture).getNextStartedActivity());

        // With no picker open and no capture running, back finishes the screen with the slide-down
        // exit animation.
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        assertEquals(R.anim.activity_down_out, shadowOf(capture).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Gravity of 9.81 m/s² read wholly on the accelerometer's x axis, as for a device lying on its
     * side.
     */
    private static final float[] LANDSCAPE_LEFT_SIDE_DOWN = {9.81f, 0f, 0f};

    /**
     * Asks the camera info for the facing of a camera id, which Robolectric's shadow fills in.
     */
    private static int facingOf(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing;
    }

    /**
     * The zoom button holds a nested TextView, camera_zoom_tv, whose text is the ratio shown.
     */
    private static String zoomLabel(VideoActivity2 capture) {
        return ((TextView) capture.camera_zoom_in_out_tv.findViewById(R.id.camera_zoom_tv)).getText().toString();
    }
}
