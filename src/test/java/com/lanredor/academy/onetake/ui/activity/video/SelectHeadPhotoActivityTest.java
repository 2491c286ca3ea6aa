/*
 * Checks one path through the head-photo crop screen. A small photo whose EXIF says it is turned a
 * quarter is opened with the extras the album panel passes, and Next is tapped. The test then
 * waits for the edit screen's intent and for one more EXIF record at the backend, and decodes the
 * saved square. The intent's bundle must come through unchanged, and the saved image must show the
 * turned photo. nearest reduces each sampled pixel to red or blue, so scaling and JPEG noise don't
 * decide the result.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.media.ExifInterface;

import com.lanredor.academy.onetake.MediaStoreRows;
import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.media.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The head-photo crop, opened by the album panel as OpenPictureThread opens it: import crops
 * what the screen shows, turned as the photo's EXIF says, saves it for the flow's timestamp, sends
 * its EXIF tags and opens the edit screen with its frames.
 */
public class SelectHeadPhotoActivityTest extends OneTakeTestBase {

    @Test
    public void importCropsTheTurnedPhotoAndOpensTheEditScreen() throws Exception {
        MediaStoreRows.install();
        String path = MediaStoreRows.addPhoto("AlbumTest/Head", "head.jpg", 1, 64, 48);
        ExifInterface exif = new ExifInterface(path);
        // The turn is set in the file's own EXIF; saveAttributes writes it back before the screen
        // reads the photo.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bundle bundle = new Bundle();
        bundle.putString("ActivityFromBundle", "FromMeAvatar");
        bundle.putString("FromCurrentTimeStampBundle", "4242");
        // data_from 2 and the bundle are checked again on the edit screen's intent;
        // selectPicturePathKey names the photo to crop.
        Intent intent = new Intent(app(), SelectHeadPhotoActivity.class)
                .putExtra("data_from", 2).putExtra(SelectHeadPhotoActivity.selectPicturePathKey, path)
                .putExtra("BundleIntent", bundle);
        // setup() runs create, start and resume, so the photo view is laid out before Next is
        // tapped.
        SelectHeadPhotoActivity crop = Robolectric.buildActivity(SelectHeadPhotoActivity.class, intent).setup().get();
        settle(100);
        // Counted before the tap, so the later wait looks for exactly one new record and not for a
        // total that earlier work may have raised.
        int exifRecords = backend().exifRecords().size();
        tap(crop, R.id.next_anrtv);

        Intent[] edit = new Intent[1];
        // getNextStartedActivity consumes the intent, so the array keeps it once it is found.
        settleUntil("the edit screen opens", () -> (edit[0] = shadowOf(crop).getNextStartedActivity()) != null);
        assertEquals(FilterActivity.class.getName(), edit[0].getComponent().getClassName());
        assertEquals(2, edit[0].getIntExtra("data_from", -1));
        assertEquals("FromMeAvatar", edit[0].getBundleExtra("BundleIntent").getString("ActivityFromBundle"));
        assertEquals("4242", edit[0].getBundleExtra("BundleIntent").getString("FromCurrentTimeStampBundle"));
        // The frames reach the edit screen through the GlobalConfig singleton, not through the
        // intent.
        assertNotNull(GlobalConfig.getInstance().getVideoFrames());
        settleUntil("the EXIF tags are sent", () -> backend().exifRecords().size() == exifRecords + 1);

        // The 400 px square of what was shown, turned a quarter: the photo's left (red) half on top.
        Bitmap saved = BitmapFactory.decodeFile(FileUtils.getPathForTimestamp("4242"));
        assertEquals(400, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // Row 100 lies in the top half and row 300 in the bottom half of the 400 px square.
        assertEquals(Color.RED, nearest(saved.getPixel(200, 100)));
        assertEquals(Color.BLUE, nearest(saved.getPixel(200, 300)));
        // The crop view keeps the quarter turn it read from the EXIF.
        assertEquals(90f, crop.findViewById(R.id.crop_single_photoview).getRotation(), 0f);
    }

    private static int nearest(int pixel) {
        // Picks whichever of red or blue is stronger, so a pixel blurred by scaling or JPEG still
        // maps to one of the two colours; green is ignored.
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }
}
