/*
 * Publishes through the screen and checks the tags and side effects that the story carries.
 * Official tags loaded at the app's start, and GPS tags found for a point, live in the
 * OfficialTagManager singleton. The helpers wait for each before the screen opens, since the
 * screen reads them then, and @After clears them. The last test installs a package so the share
 * row can act, then checks the clipboard and the photo saved to the album and scanned.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.model.OfficialTagManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The official tags the app's start loads, the GPS tags of the place, the promoted tags and the
 * change-tags step, each through the publish screen into the story the stand-in backend keeps;
 * and a photo saved to the gallery, its share text copied for WeChat.
 */
public class PublishTagsTest extends PublishTestBase {

    @After
    public void forgetTags() {
        // The manager is a singleton, so without this the tags would reach the next test.
        OfficialTagManager.getInstance().clearAll();
    }

    private static void officialTagsLoaded() throws InterruptedException {
        settleUntil("the official tags the app's start loads", () -> OfficialTagManager.getInstance().getOfficialTags() != null);
    }

    /** The place found for a point, as a picked photo's GPS data starts it (DisplayAlbumView). */
    private static void locatedInShanghai() throws InterruptedException {
        // Starting the location at a fixed point fills in the place's GPS tags.
        LocationService.getInstance().startLocationAt(new LatLonPoint(31.23, 121.47));
        settleUntil("the place's tags", () -> !OfficialTagManager.getInstance().getGpsTags().isEmpty());
    }

    @Test
    public void promotedOfficialTagIsChosenAndPublished() throws Exception {
        officialTagsLoaded();
        PublishActivity screen = open(GIF);
        ViewGroup promotions = screen.findViewById(R.id.special_promotion_parent_ll);
        // One promotion is offered, built from the loaded tags.
        assertEquals(1, promotions.getChildCount());
        promotions.getChildAt(0).findViewById(R.id.special_promotion_ll).performClick();
        // Clicking it makes it the story's only tag.
        assertEquals("[\"summerchallenge\"]", publish(screen).getJSONArray("tags").toString());
    }

    @Test
    public void changeTagsStepKeepsTheChosenTagsAndReleasesTheDescription() throws Exception {
        officialTagsLoaded();
        locatedInShanghai();
        PublishActivity screen = open(GIF);
        EditText description = screen.findViewById(R.id.video_label_anret);
        // Opens the change-tags step.
        tap(screen, R.id.official_tag_ll);
        // A pause and a resume play the part of leaving for the step and coming back.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // On return, the description no longer shows its cursor.
        assertFalse(description.isCursorVisible());
        // The published tags are the GPS tags from the located place.
        assertEquals("[\"shanghai\",\"china\"]", publish(screen).getJSONArray("tags").toString());
    }

    @Test
    public void photoIsSavedToTheGalleryAndItsShareTextCopiedForWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // The package manager then reports the package as installed.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        PublishActivity screen = open(PHOTO);
        tap(screen, R.id.we_chat_comment_layout_rl);
        type(screen, R.id.video_label_anret, "Sea breeze");
        assertEquals(1, publish(screen).getInt("mediaType"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The share text starts with the description.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Sea breeze"));
        // The photo is named by the story's timestamp in the album folder.
        File photo = new File(StoragePaths.getPhotoAlbumDir() + timestamp + ".jpg");
        // Waits for the media scanner to receive the path; the file must then exist.
        settleUntil("the photo saved and scanned", () -> ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        assertTrue(photo.exists());
    }
}
