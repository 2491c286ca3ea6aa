package com.lanredor.academy.nomo.common.exif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.support.media.ExifInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.cache.LocationHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ExifWriterTest extends NomoTestCase {

    @Test
    public void aPhotoKeepsTheCamerasTagsAndGetsNomosAndTheKnownLocationsGps() throws Exception {
        File origin = jpeg("origin");
        ExifInterface camera = new ExifInterface(origin.getAbsolutePath());
        camera.setAttribute(ExifInterface.TAG_MAKE, "Stand-in");
        camera.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        camera.saveAttributes();
        File photo = jpeg("path.jpg");
        locationFix(31.2304, 121.4737, 12.5, 5f);

        ExifWriter.write("NOMO 135 B-s-f", origin.getAbsolutePath(), photo.getAbsolutePath(), "2026:12:14 09:30:00");

        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        assertEquals("Stand-in", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("the photo is already upright", "0", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        assertEquals("NOMO", exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        assertEquals("NOMO 135 B-s-f", exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertArrayEquals(new double[]{31.2304, 121.4737}, exif.getLatLong(), 1e-4);
        assertEquals(12.5, exif.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0), 1e-3);
        assertEquals("18/1", exif.getAttribute(ExifInterface.TAG_GPS_SPEED));
        assertEquals("K", exif.getAttribute(ExifInterface.TAG_GPS_SPEED_REF));
        assertEquals("2026:12:14", exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        assertEquals("09:30:00", exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
    }

    private static File jpeg(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF4682C8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** AMap's location client reports a successful fix to the app's listener. */
    private static void locationFix(double latitude, double longitude, double altitude, float speed) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(altitude);
        fix.setSpeed(speed);
        java.lang.reflect.Constructor<?> listener =
                Class.forName(LocationHelper.class.getName() + "$1").getDeclaredConstructor(LocationHelper.class);
        listener.setAccessible(true);
        ((AMapLocationListener) listener.newInstance(LocationHelper.getInstance())).onLocationChanged(fix);
    }
}
