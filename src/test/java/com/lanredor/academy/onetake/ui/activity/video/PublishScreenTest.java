package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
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

/** The publish screen's jobs, each through the screen as the edit screen opens it. */
public class PublishScreenTest extends PublishTestBase {

    @Test
    public void gifIsPublishedOnceItsExportIsDone() throws Exception {
        logIn(true);
        PublishActivity screen = open(GIF);
        assertFalse(screen.findViewById(R.id.publish_btn_anbtv).isEnabled());
        exportDone();
        assertTrue(screen.findViewById(R.id.publish_btn_anbtv).isEnabled());
        tap(screen, R.id.player_video_right_bottom_iv);
        assertTrue("previewed full screen", JZVideoPlayer.backPress());
        type(screen, R.id.video_label_anret, "Rainy walk");
        JSONObject story = publish(screen);
        assertEquals(timestamp, story.getString("timestamp"));
        assertEquals("Rainy walk", story.getString("content"));
        assertEquals(0, story.getInt("mediaType"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedOutUserIsSentToTheLoginStep() throws Exception {
        PublishActivity screen = open(GIF);
        exportDone();
        tap(screen, R.id.publish_btn_anbtv);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("signin.SignInActivity", login.getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void longVideoShowsItsCoverEditingAndPlaysFullScreenThenPublishesItsTitle() throws Exception {
        logIn(true);
        PublishActivity screen = open(LONG_VIDEO);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.longvideo_progress_anbtr).getVisibility());
        String video = exportDone();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cover).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_button).getVisibility());
        tap(screen, R.id.fl_long_video_container);
        assertTrue("played full screen", JZVideoPlayer.backPress());
        type(screen, R.id.video_label_title, "Harbour at night");
        type(screen, R.id.video_label_anret, "Lights #nightview");
        JSONObject story = publish(screen);
        assertEquals("Harbour at night", story.getString("title"));
        assertEquals(2, story.getInt("mediaType"));
        assertEquals(new java.io.File(video).length(), story.getJSONObject("media").getLong("size"));
    }

    @Test
    public void gifIsSavedToTheGalleryAndItsShareTextCopied() throws Exception {
        logIn(true);
        String video = FileUtils.getVideoPath(timestamp);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(video, 100000, Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888));
        PublishActivity screen = open(GIF);
        exportDone();
        tap(screen, R.id.we_chat_comment_layout_rl);
        type(screen, R.id.video_label_anret, "Sea breeze");
        publish(screen);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Sea breeze"));
        File gallery = new File(StoragePaths.getGifAlbumDir());
        settleUntil("the GIF saved", () -> gallery.list() != null && gallery.list((d, n) -> n.endsWith(".gif")).length > 0);
    }
}
