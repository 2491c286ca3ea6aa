package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.model.OfficialTagManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The official tags the app's start loads, the GPS tags of the place, the promoted tags and the
 * change-tags step, each through the publish screen into the story the stand-in backend keeps;
 * and a photo from the edit screen saved to the gallery.
 */
public class PublishTagsTest extends PublishTestBase {

    @After
    public void forgetTags() {
        OfficialTagManager.getInstance().clearAll();
    }

    private static void officialTagsLoaded() throws InterruptedException {
        settleUntil("the official tags the app's start loads", () -> OfficialTagManager.getInstance().getOfficialTags() != null);
    }

    /** The place found for a point, as a picked photo's GPS data starts it (DisplayAlbumView). */
    private static void locatedInShanghai() throws InterruptedException {
        LocationService.getInstance().startLocationAt(new LatLonPoint(31.23, 121.47));
        settleUntil("the place's tags", () -> !OfficialTagManager.getInstance().getGpsTags().isEmpty());
    }

    @Test
    public void promotedOfficialTagIsChosenAndPublished() throws Exception {
        logIn(true);
        officialTagsLoaded();
        PublishActivity screen = open(GIF);
        exportDone();
        ViewGroup promotions = screen.findViewById(R.id.special_promotion_parent_ll);
        assertEquals(1, promotions.getChildCount());
        promotions.getChildAt(0).findViewById(R.id.special_promotion_ll).performClick();
        assertEquals("[\"summerchallenge\"]", publish(screen).getJSONArray("tags").toString());
    }

    @Test
    public void changeTagsStepKeepsTheChosenTagsAndReleasesTheDescription() throws Exception {
        logIn(true);
        officialTagsLoaded();
        locatedInShanghai();
        PublishActivity screen = open(GIF);
        exportDone();
        EditText description = screen.findViewById(R.id.video_label_anret);
        tap(screen, R.id.official_tag_ll);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertFalse(description.isCursorVisible());
        assertEquals("[\"shanghai\",\"china\"]", publish(screen).getJSONArray("tags").toString());
    }

    @Test
    public void photoFromTheEditScreenIsSavedToTheGallery() throws Exception {
        logIn(true);
        // an encoder whose buffers hold a full-size frame
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(4 << 20, 4 << 20, (in, out) -> out.put(in)));
        DecoderSession session = DecoderSession.create("videodecode");
        GlobalConfig.getInstance().setVideoFrames(new PictureDecoder(Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), 2, 0).decode(session));
        session.release();
        Intent edit = new Intent(app(), FilterActivity.class).putExtra("data_from", 1).putExtra("data_type", PHOTO)
                .putExtra("BundleIntent", new Bundle());
        ActivityController<FilterActivity> editing = Robolectric.buildActivity(FilterActivity.class, edit).setup();
        FilterActivity filter = editing.get();
        settleUntil("the edit screen ready", () -> filter.findViewById(R.id.filter_save).isEnabled());
        tap(filter, R.id.filter_save);
        settleUntil("the publish screen opened", () -> shadowOf(filter).peekNextStartedActivity() != null);
        Intent publish = shadowOf(filter).getNextStartedActivity();
        timestamp = publish.getStringExtra("TimeStampIntent");
        PublishActivity screen = open(publish);
        // its export's progress, which the edit screen's export thread posted before the screen opened
        exportDone();
        JSONObject story = publish(screen);
        assertEquals(1, story.getInt("mediaType"));
        File photo = new File(StoragePaths.getPhotoAlbumDir() + timestamp + ".jpg");
        settleUntil("the photo saved and scanned", () -> ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        assertTrue(photo.exists());
        editing.pause().stop().destroy();
    }
}
