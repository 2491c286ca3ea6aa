package com.lanredor.academy.nomo.bean.album.photo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoEntityTest {

    @Test
    public void aPhotoDevelopsNinetySecondsAfterItWasTakenLessTwoForEachShake() {
        assertFalse(takenSecondsAgo(89, 0).isPhotoIsValid());
        assertTrue(takenSecondsAgo(90, 0).isPhotoIsValid());
        assertFalse(takenSecondsAgo(80, 4).isPhotoIsValid());
        assertTrue(takenSecondsAgo(80, 5).isPhotoIsValid());
        assertTrue(takenSecondsAgo(0, 45).isPhotoIsValid());
    }

    private static PhotoEntity takenSecondsAgo(int seconds, int shakes) {
        PhotoEntity photo = new PhotoEntity(1);
        photo.setTimestamp(System.currentTimeMillis() - seconds * 1000L);
        photo.setShakeCount(shakes);
        return photo;
    }
}
