/*
 * Answers permission questions against the application context, so callers need no context of
 * their own.
 */
package com.lanredor.academy.onetake.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanredor.academy.onetake.OneTakeApp;

/**
 * Whether the app holds the runtime permissions a capture needs beyond the camera.
 */
public class PermissionChecks {

    /**
     * The microphone: a long video records sound only with it.
     */
    public static boolean hasAudioPermission() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * External storage: exports go to the shared album only with it.
     */
    public static boolean hasStoragePermission() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(String permission) {
        // Without an application context the answer is false rather than an exception.
        Context context = OneTakeApp.getAppContext();
        // checkCallingOrSelfPermission checks this app's own grant when no other process is
        // calling in.
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
