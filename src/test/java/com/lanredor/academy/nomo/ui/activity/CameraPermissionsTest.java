/*
 * Walks the camera activity through its runtime permission requests in Robolectric: location
 * first, then the camera, the dialog shown when the camera is refused, and the storage request
 * raised when a developed photo is copied out. Each request is read from the activity's shadow and
 * answered through answer. answer grants the chosen permissions on the shadow application and
 * delivers the results to onRequestPermissionsResult. Tests take the requests in the order the
 * activity makes them and answer each one before reading the next.
 */
package com.lanredor.academy.nomo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.ui.activity.album.NomoAlbumActivity;
import com.olivestonelab.deecon.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class CameraPermissionsTest extends NomoTestCase {

    @Test
    public void locationIsAskedFirstThenTheCameraWhichThenOpens() {
        NomoCameraActivity camera = launchCamera();
        settle(500);

        PermissionsRequest location = shadowOf(camera).getLastRequestedPermission();
        // Location is requested alone, as a one-element list.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(location.requestedPermissions));
        answer(camera, location, Manifest.permission.ACCESS_FINE_LOCATION);

        PermissionsRequest cameraRequest = shadowOf(camera).getLastRequestedPermission();
        // Only containment is checked, so the camera request may carry other permissions alongside
        // CAMERA.
        assertTrue(Arrays.asList(cameraRequest.requestedPermissions).contains(Manifest.permission.CAMERA));
        answer(camera, cameraRequest, Manifest.permission.CAMERA);

        awaitViewfinder(camera);
    }

    @Test
    public void refusingTheCameraShowsADialogToRetryOrOpenTheSettings() {
        NomoCameraActivity camera = launchCamera();
        settle(500);
        answer(camera, shadowOf(camera).getLastRequestedPermission(), Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionsRequest refused = shadowOf(camera).getLastRequestedPermission();
        // With no granted names, every permission in the request is answered as denied.
        answer(camera, refused);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(camera.getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA),
                ((TextView) dialog.findViewById(R.id.txt_title_ltv)).getText().toString());
        assertEquals(camera.getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA),
                ((TextView) dialog.findViewById(R.id.txt_msg_amtv)).getText().toString());

        // Cancel does more than close the dialog: a new request object appears once it is
        // dismissed.
        tap(dialog.findViewById(R.id.cancel_layout_fl));
        assertFalse(dialog.isShowing());
        PermissionsRequest again = shadowOf(camera).getLastRequestedPermission();
        assertNotSame(refused, again);
        // Refused a second time, the dialog comes back, and this time its confirm button is
        // tapped.
        answer(camera, again);

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout_fl));
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package URI built from
        // the activity's package name.
        assertEquals(Uri.fromParts("package", camera.getPackageName(), null), settings.getData());
    }

    @Test
    public void storageIsAskedWhenADevelopedPhotoIsCopiedOutAndTheCopyFollowsTheGrant() throws Exception {
        // Both are granted up front, so the camera opens without prompts and the only request
        // raised later is for storage.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        NomoCameraActivity camera = launchCamera();
        awaitViewfinder(camera);
        PhotoEntity photo = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        accelerometer(album);
        // Position 2 is the grid's first photo tile, the one just shot.
        tap(tile(album, 2));
        settle(500);
        shake(album, 45);
        settle(500);

        // The storage request is read from the camera activity's shadow even though the album is
        // in front, and until it is answered the copy must not exist.
        PermissionsRequest storage = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(storage.requestedPermissions));
        String copy = new File(StoragePaths.getMediaRootDir() + photo.getTimestamp() + ".jpg").getAbsolutePath();
        assertFalse(new File(copy).exists());

        answer(camera, storage, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media scanner's saved paths are the signal that the copy finished; the file itself
        // is checked after that.
        await("the developed photo is copied out", () -> ShadowMediaScannerConnection.getSavedPaths().contains(copy));
        assertTrue(new File(copy).exists());
    }

    /** The user's answer to a request: the named permissions granted, the others refused. */
    static void answer(NomoCameraActivity camera, PermissionsRequest request, String... granted) {
        // Granted on the shadow application first, so permission checks made while handling the
        // result already see them; this only adds grants and never revokes, so earlier grants
        // stay.
        shadowOf(app()).grantPermissions(granted);
        // One result per requested permission, in the same order as requestedPermissions.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // For example, a request for CAMERA and location answered with granted CAMERA gives
            // GRANTED then DENIED; with no names at all every entry is DENIED.
            results[i] = Arrays.asList(granted).contains(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The callback is invoked directly with the request's own code and permission array, in
        // place of a system dialog.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(200);
    }
}
