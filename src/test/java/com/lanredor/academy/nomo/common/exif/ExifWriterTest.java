/*
 * Checks the EXIF that photos end up with, once by calling ExifWriter.write on two small JPEGs and
 * once through a real shot taken after a location fix. The direct test gives the origin file
 * camera-side tags, writes the photo's tags from it, and reads the photo back. The camera test
 * reads the tags of the file that the shot produced.
 */
package com.lanredor.academy.nomo.common.exif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.support.media.ExifInterface;

import com.lanredor.academy.HostLocation;
import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.ui.activity.NomoCameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ExifWriterTest extends NomoTestCase {

    @Test
    public void aPhotoKeepsTheCamerasTagsAndGetsNomos() throws Exception {
        File origin = jpeg("origin");
        ExifInterface camera = new ExifInterface(origin.getAbsolutePath());
        camera.setAttribute(ExifInterface.TAG_MAKE, "Stand-in");
        // Rotate-90 on the origin lets the checks below show that Make is carried over while the
        // orientation tag is not.
        camera.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        camera.saveAttributes();
        File photo = jpeg("path.jpg");

        // The description string and the fixed date-time are passed in; the origin file supplies
        // the camera tags, and the photo file is the one whose EXIF is then read back.
        ExifWriter.write("NOMO 135 B-s-f", origin.getAbsolutePath(), photo.getAbsolutePath(), "2026:12:14 09:30:00");

        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        assertEquals("Stand-in", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("the photo is already upright", "0", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        assertEquals("NOMO", exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        assertEquals("NOMO 135 B-s-f", exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertNull("no location known, no GPS", exif.getLatLong());
    }

    /** A fix the phone gets reaches the next photo's EXIF. */
    @Test
    public void theNextPhotoCarriesThePhonesFix() throws Exception {
        NomoCameraActivity camera = startCamera();
        HostLocation.gpsFix(31.2304, 121.4737, 12.5, 5f);
        settle(100);

        PhotoEntity photo = shoot(camera);

        ExifInterface exif = new ExifInterface(photo.getBean().getPath());
        // EXIF keeps latitude and longitude as degree, minute and second rationals, so the values
        // read back are compared within 1e-4.
        assertArrayEquals(new double[]{31.2304, 121.4737}, exif.getLatLong(), 1e-4);
        assertEquals(12.5, exif.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0), 1e-3);
        // 18 is the fix's speed of 5 times 3.6, the metres-per-second to kilometres-per-hour
        // factor, and the EXIF speed ref K marks kilometres per hour.
        assertEquals("18/1", exif.getAttribute(ExifInterface.TAG_GPS_SPEED));
        assertEquals("K", exif.getAttribute(ExifInterface.TAG_GPS_SPEED_REF));
    }

    /**
     * Writes a 60×90 bitmap filled with one colour as a quality-90 JPEG into the app's cache dir,
     * replacing any file of that name, so ExifInterface has a real JPEG to read and save.
     */
    private static File jpeg(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF4682C8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

}
