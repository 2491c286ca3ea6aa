/*
 * Each permission check asks ContextCompat whether one runtime permission is granted to the
 * application context. isAvailable adds the mounted state of the external storage to the
 * write-permission check. isMounted and isSdCardAvailable return exactly what isAvailable returns,
 * permission check included, so a mounted card without the permission still reports false through
 * them.
 */
package com.lanredor.academy.nomo.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.lanredor.academy.nomo.NomoApp;

/**
 * Runtime permission checks against the app context, and whether photos can be written to the
 * external storage.
 */
public class SdCardUtils {

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public static boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasReadStoragePermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when the external storage is mounted and the app may write to it; the callers ask for
     * WRITE_EXTERNAL_STORAGE when this is false.
     */
    public static boolean isAvailable() {
        // The mounted check runs first, so read-only, removed or unmounted storage returns false
        // before permissions are looked at.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWriteStoragePermission();
    }

    public static boolean isMounted() {
        return isAvailable();
    }

    public static boolean isSdCardAvailable() {
        return isAvailable();
    }

    private static boolean hasPermission(String permission) {
        // Below API 23, checkSelfPermission reports install-time grants, so a permission declared
        // in the manifest counts as granted.
        return ContextCompat.checkSelfPermission(NomoApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
