/*
 * Exercises the camera activity end to end in Robolectric: the shutter from the on-screen button
 * and the volume keys, the back flash versus the screen light used when the front camera has none,
 * switching and remembering the camera facing, double exposure, and where a photo lands. Photos
 * are taken through helpers from NomoTestCase, then checked on disk, in the album grid and in
 * their EXIF. Sounds are cleared before the step under test, so playback counts cover only that
 * step.
 */
package com.lanredor.academy.nomo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.VideoTools.CameraView2;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.ui.activity.album.NomoAlbumActivity;
import com.lanredor.academy.nomo.ui.activity.album.adapter.AlbumPhotoAdapter;
import com.lanredor.academy.nomo.widgets.camera.DoubleExposureButton;
import com.olivestonelab.deecon.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

public class NomoCameraActivityTest extends NomoTestCase {

    /** A photo taken through the camera stand-in lands in the album with its EXIF. */
    @Test
    public void shutterTakesAnInstantPhotoThatLandsInTheAlbumWithItsExif() throws Exception {
        NomoCameraActivity camera = startCamera();
        ImageView thumbnail = camera.findViewById(R.id.preview_icon);
        // No thumbnail is shown before the first photo.
        assertEquals(View.GONE, thumbnail.getVisibility());
        sounds().clearPlayed();

        PhotoEntity photo = shoot(camera);

        // Each photo gets its own folder, named by its timestamp, under cache path 1. It holds
        // exactly path.jpg, preview and origin, compared as sets so their order doesn't matter.
        File folder = new File(PhotoCache.getCachePath(1) + photo.getTimestamp());
        assertEquals(new HashSet<>(Arrays.asList("path.jpg", "preview", "origin")), new HashSet<>(Arrays.asList(folder.list())));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getBean().getPath(), size);
        // For a 2:3 portrait, height × 2 equals width × 3. The delta of 3 lets the width be off by
        // one pixel: 600×900 gives 1800 against 1800, and 601×900 gives 1800 against 1803.
        assertEquals("an instant film's 2:3 portrait", size.outHeight * 2, size.outWidth * 3, 3);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(thumbnail.getDrawable());
        assertEquals("the thumbnail slides in with the polaroid sound", 1, sounds().getResourcePlaybacks(R.raw.polaroid).size());

        NomoAlbumActivity album = openAlbum(camera);
        RecyclerView grid = album.findViewById(R.id.album_photo_rlv);
        // Position 2 holds the photo, because the placeholder at 0 and the describe tile at 1 come
        // before photos in the grid.
        PhotoEntity tile = ((AlbumPhotoAdapter) grid.getAdapter()).getItems().get(2);
        assertEquals(photo.getTimestamp(), tile.getTimestamp());
        // A view holder at position 2 means the tile is laid out, not only present in the adapter.
        assertNotNull(grid.findViewHolderForAdapterPosition(2));
        ExifInterface exif = new ExifInterface(tile.getBean().getPath());
        assertEquals("NOMO", exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        // The back camera's photo ends its description in b; the switching test below expects f
        // after changing to the front camera.
        assertEquals("NOMO 135 B-s-b", exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertNull("no location known, no GPS", exif.getLatLong());
    }

    @Test
    public void volumeKeysPressTheShutter() throws Exception {
        NomoCameraActivity camera = startCamera();

        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Each volume key adds exactly one saved photo, awaited before the next press.
        awaitPhoto(camera, 1);
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        awaitPhoto(camera, 2);
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Three seconds gives a third photo room to land had the menu key shot one, so a count
        // still at 2 shows it did not.
        settle(3000);

        assertEquals(2, photosSaved());
    }

    @Test
    public void flashTurnsTheBackCamerasFlashOnWithAClickSound() throws Exception {
        NomoCameraActivity camera = startCamera();
        CameraView2 viewfinder = camera.findViewById(R.id.camera_capture_view);
        sounds().clearPlayed();

        tap(camera.findViewById(R.id.camera_switch_flash));
        // The flash state is read from the viewfinder's camera, and the toggle plays shutter2
        // once.
        assertTrue(viewfinder.getCamera().isFlashOn());
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.shutter2).size());

        View light = camera.findViewById(R.id.capture_additional_light_view);
        tap(camera.findViewById(R.id.camera_shoot));
        // Checked straight after the shutter tap, while the photo is being taken.
        assertEquals("a camera with a flash needs no screen light", View.GONE, light.getVisibility());
        awaitPhoto(camera, 1);
        assertEquals("and the flash's click again", 2, sounds().getResourcePlaybacks(R.raw.shutter2).size());

        tap(camera.findViewById(R.id.camera_switch_flash));
        // A second toggle turns the flash off again.
        assertFalse(viewfinder.getCamera().isFlashOn());
    }

    @Test
    public void withoutAFlashTheScreenLightsUpForThePhoto() throws Exception {
        grantAll();
        // Runs before launch, so the activity finds the front camera without flash modes from its
        // first open.
        frontCameraWithoutFlash();
        NomoCameraActivity camera = launchCamera();
        awaitViewfinder(camera);
        tap(camera.findViewById(R.id.camera_switch_camera_name));
        settle(300);
        awaitViewfinder(camera);
        tap(camera.findViewById(R.id.camera_switch_flash));
        View light = camera.findViewById(R.id.capture_additional_light_view);
        // The brightness before the shot, kept to compare with the value after it.
        float brightness = camera.getWindow().getAttributes().screenBrightness;

        // performClick runs the click at once, so the checks below see the state set for the
        // capture.
        camera.findViewById(R.id.camera_shoot).performClick();
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, camera.getWindow().getAttributes().screenBrightness, 0f);

        awaitPhoto(camera, 1);
        assertEquals(View.GONE, light.getVisibility());
        // The window's brightness returns to its value from before the shot.
        assertEquals(brightness, camera.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void switchingOpensTheFrontCameraWhosePhotosSayFrontAndIsRemembered() throws Exception {
        NomoCameraActivity camera = startCamera();
        View switchCamera = camera.findViewById(R.id.camera_switch_camera_name);
        // The first camera opened is id 0.
        assertEquals("the viewfinder opens on the back camera", 0, ShadowCamera.getLastOpenedCameraId());

        tap(switchCamera);
        // The switch stays disabled while the other camera opens and is enabled again once the
        // viewfinder is back.
        assertFalse(switchCamera.isEnabled());
        settle(300);
        awaitViewfinder(camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        await("the switch is enabled again", switchCamera::isEnabled);

        PhotoEntity photo = shoot(camera);
        assertEquals("NOMO 135 B-s-f",
                new ExifInterface(photo.getBean().getPath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));

        // Pausing, stopping and destroying the activity, then launching a new one, reopens camera
        // 1, so the chosen facing outlives the activity.
        controllerOf(camera).pause().stop().destroy();
        awaitViewfinder(launchCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void frontFlashPhotosLeaveTheShutterFree() throws Exception {
        NomoCameraActivity camera = startCamera();
        tap(camera.findViewById(R.id.camera_switch_camera_name));
        settle(300);
        awaitViewfinder(camera);
        tap(camera.findViewById(R.id.camera_switch_flash));

        // Two front-flash shots in a row both save, so the first leaves the shutter usable for the
        // second.
        shoot(camera);
        shoot(camera);

        assertEquals(2, photosSaved());
    }

    @Test
    public void doubleExposureTogglesOnAndOff() throws Exception {
        NomoCameraActivity camera = startCamera();
        DoubleExposureButton doubleExposure = camera.findViewById(R.id.camera_switch_double_exposure);

        tap(doubleExposure);
        // Each tap flips the state between 0 and 1.
        assertEquals(1, doubleExposure.getState());
        tap(doubleExposure);
        assertEquals(0, doubleExposure.getState());
    }

    /** A device whose front camera has no flash, as most phones. */
    private static void frontCameraWithoutFlash() {
        // Camera 1 is opened through the shadow camera so its parameters can be changed; the test
        // relies on the change still holding when the activity opens it.
        Camera front = Camera.open(1);
        Camera.Parameters parameters = front.getParameters();
        ((ShadowCamera.ShadowParameters) Shadow.extract(parameters)).setSupportedFlashModes();
        // With the supported list emptied and the flash-mode key removed, the parameters report no
        // flash mode at all.
        parameters.remove("flash-mode");
        // Released so the activity can open the camera itself later.
        front.release();
    }
}
