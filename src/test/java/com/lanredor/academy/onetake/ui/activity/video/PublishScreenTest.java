/*
 * Opens the publish screen for a GIF, a photo and a long video as the edit screen's Next would,
 * and checks what the publish job sends. The GIF test goes through sign-in: Publish starts the
 * sign-in screen for a result, and the story is sent only after that result comes back. Once a
 * user is signed in, the photo goes straight out under that user. The long-video test plays the
 * clip full screen and checks the exported size, and the last test waits for the GIF written to
 * the gallery.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The publish screen's jobs, each through the screen as the edit screen's Next opens it. */
public class PublishScreenTest extends PublishTestBase {

    @Test
    public void aGifAndAPhotoArePublishedAfterNextUnderTheUserWhoSignedIn() throws Exception {
        PublishActivity gif = open(GIF);
        assertTrue(gif.findViewById(R.id.publish_btn_anbtv).isEnabled());
        // The size sent must be the video file's length, read before publishing.
        long video = new File(FileUtils.getVideoPath(timestamp)).length();
        type(gif, R.id.video_label_anret, "Rainy walk");
        // logged out: Publish sends the user to sign in, and the screen waits
        tap(gif, R.id.publish_btn_anbtv);
        Intent login = shadowOf(gif).getNextStartedActivityForResult().intent;
        assertEquals("signin.SignInActivity", login.getComponent().getClassName());
        // Hands the sign-in result back as the system would, with the code that signIn returns.
        shadowOf(gif).receiveResult(login, signIn(login, "Mia"), null);
        JSONObject story = publish(gif);
        // The user id is the signed-in name in lower case.
        assertEquals("mia", story.getString("userId"));
        assertEquals("Mia", story.getString("screenName"));
        assertEquals("Rainy walk", story.getString("content"));
        assertEquals(GIF, story.getInt("mediaType"));
        assertEquals(video, story.getJSONObject("media").getLong("size"));
        assertTrue(gif.isFinishing());

        // Signing Noah in returns RESULT_OK, and the photo below then publishes under noah with no
        // prompt.
        assertEquals(Activity.RESULT_OK, signIn(login, "Noah"));
        PublishActivity photo = open(PHOTO);
        assertTrue(photo.findViewById(R.id.publish_btn_anbtv).isEnabled());
        story = publish(photo);
        assertEquals("noah", story.getString("userId"));
        assertEquals(PHOTO, story.getInt("mediaType"));
        assertTrue(story.getJSONObject("media").getLong("size") > 0);
    }

    @Test
    public void longVideoShowsItsCoverEditingAndPlaysFullScreenThenPublishesItsTitle() throws Exception {
        PublishActivity screen = open(LONG_VIDEO);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cover).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_button).getVisibility());
        tap(screen, R.id.fl_long_video_container);
        // backPress reports true here, which the test takes as full-screen playback having opened.
        assertTrue("played full screen", JZVideoPlayer.backPress());
        type(screen, R.id.video_label_title, "Harbour at night");
        type(screen, R.id.video_label_anret, "Lights #nightview");
        JSONObject story = publish(screen);
        assertEquals("Harbour at night", story.getString("title"));
        assertEquals(LONG_VIDEO, story.getInt("mediaType"));
        // the two stills, three seconds each at 10 frames a second
        assertEquals(60 * VIDEO_SAMPLE, story.getJSONObject("media").getLong("size"));
    }

    @Test
    public void gifIsSavedToTheGalleryOnPublishing() throws Exception {
        PublishActivity screen = open(GIF);
        String video = FileUtils.getVideoPath(timestamp);
        // The GIF is made from the video's frames. The video is 200 ms long, with frames at 0 and
        // at 100000 µs, the retriever's time unit.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(video, 100000, Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888));
        publish(screen);
        File gallery = new File(StoragePaths.getGifAlbumDir());
        // list() stays null until the folder exists.
        settleUntil("the GIF saved", () -> gallery.list() != null && gallery.list((d, n) -> n.endsWith(".gif")).length > 0);
    }
}
