/*
 * Follows the edit screen out through Next and through back. Next must write the twenty frames
 * once for the publish screen, start PublishActivity with the capture's timestamp and source, and
 * then write a longer album copy that goes to the media scanner. That copy comes after the publish
 * intent, so the test waits for it. Back, once its dialog is confirmed, writes a draft with a
 * video and a cover. Reopening from that draft through a sticky DraftEvent must bring back the
 * chosen preset and beauty.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.location.EffectManager;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.StoryModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Leaving the edit: Next writes the part that plays for the publish screen and opens it with what
 * it reads, then writes the longer copy for the album and has it scanned; back keeps a draft,
 * which the drafts list shows and which opens again as it was left.
 */
public class FilterSaveTest extends EditScreenTestBase {

    @Test
    public void nextWritesTheLoopOpensThePublishScreenAndScansTheAlbumCopy() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        click(screen.mTvSave);
        // The intent returned is the one Next used to start the publish screen.
        Intent publish = awaitPublish(screen);

        // data_from is passed through as the capture gave it: 0 here, 2 in the photo test.
        assertEquals(0, publish.getIntExtra("data_from", -1));
        assertEquals(CaptureModeUtil.TYPE_GIF, publish.getIntExtra("data_type", -1));
        assertEquals(screen.timestamp, publish.getStringExtra("TimeStampIntent"));
        Bundle data = publish.getBundleExtra("BundleIntent");
        // videoprogresstag carries the same timestamp, parsed as a long.
        assertEquals(Long.parseLong(screen.timestamp), data.getLong("videoprogresstag"));
        assertEquals("FromHome", data.getString("ActivityFromBundle"));
        // Twenty frames last 2000 ms, matching the two seconds of loop named below.
        assertEquals(2000L, publish.getLongExtra("video_duration", 0));
        // Starting PublishActivity with that intent and reading its publishData checks what the
        // next screen actually reads.
        StoryModel story = ReflectionHelpers.getField(start(PublishActivity.class, publish), "publishData");
        assertEquals(screen.timestamp, story.getTimestamp());
        assertEquals(64, story.getWidth());
        // the 20 frames, once
        assertEquals(20 * VIDEO_SAMPLE, new File(FileUtils.getVideoPath(screen.timestamp)).length());
        // The album copy is written after the publish intent, so the test polls the scanner
        // shadow's saved paths.
        settleUntil("the album copy scanned", () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // two seconds of loop are played twice over to last the three seconds at least
        File album = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(40 * VIDEO_SAMPLE, album.length());
    }

    @Test
    public void aPhotoFromTheHeadPhotoScreenGoesOnWithItsBundle() throws Exception {
        // data_from 2 with FromMeAvatar is the head-photo route. The bundle's own timestamp, 77,
        // must reach the publish intent untouched.
        Intent intent = captureIntent(CaptureModeUtil.TYPE_PICTURE).putExtra("data_from", 2);
        intent.getBundleExtra("BundleIntent").putString("ActivityFromBundle", "FromMeAvatar");
        intent.getBundleExtra("BundleIntent").putString("FromCurrentTimeStampBundle", "77");
        FilterActivity screen = openFromCapture(frames(1), intent);
        // a photo has no loop and no music
        assertEquals(View.GONE, screen.filter_tag_loop_rl.getVisibility());
        assertEquals(View.GONE, screen.filter_tag_music_rl.getVisibility());

        click(screen.mTvSave);
        Intent publish = awaitPublish(screen);

        assertEquals(2, publish.getIntExtra("data_from", -1));
        assertEquals(CaptureModeUtil.TYPE_PICTURE, publish.getIntExtra("data_type", -1));
        assertEquals("77", publish.getBundleExtra("BundleIntent").getString("FromCurrentTimeStampBundle"));
        // A single frame still produces a non-empty file at the video path.
        assertTrue(new File(FileUtils.getVideoPath(screen.timestamp)).length() > 0);
    }

    @Test
    public void backKeepsADraftThatIsListedAndOpensAgainAsItWasLeft() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        // Cool and beauty are set so that reopening the draft has something to restore.
        clickItem(screen.filter_list_recyclerview, 2);
        click(screen.filter_tag_effect_rl);
        click(screen.filter_beauty_anim);

        screen.onBackPressed();
        // Back asks first; confirm_layout_fl in the latest dialog keeps the draft.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_layout_fl));
        // The screen finishing marks the draft as written.
        settleUntil("the draft written", screen::isFinishing);

        List<DraftModel> drafts = DraftManager.getInstance().getVisibleDrafts();
        assertEquals(1, drafts.size());
        DraftModel draft = drafts.get(0);
        assertEquals(screen.timestamp, draft.getDraftId());
        // The draft's video holds the twenty frames once, like Next's loop file.
        assertEquals(20 * VIDEO_SAMPLE, new File(draft.getVideoPath()).length());
        assertTrue(new File(draft.getCoverPath()).length() > 0);

        // as the drafts list opens it: the frames of its video, its DraftEvent, data_from 3
        EventBus.getDefault().postSticky(new DraftEvent(draft));
        // Orientation 0 and 10 frames per second match the first capture, so the reopened screen
        // sees the same frames.
        Intent intent = new Intent(app(), FilterActivity.class).putExtra("data_from", 3)
                .putExtra("data_type", CaptureModeUtil.TYPE_GIF).putExtra("OrientationIntent2", 0)
                .putExtra("BundleIntent", new Bundle()).putExtra("FPS_INTENT", 10f);
        FilterActivity again = openFromCapture(frames(20), intent);

        // Preset, timestamp and beauty all come back from the draft; the shared timestamp makes
        // the reopened screen edit that same draft.
        assertEquals("Cool", again.selectedFilterName);
        assertEquals(screen.timestamp, again.timestamp);
        assertEquals(5f, effect(again, EffectManager.EffectType.BEAUTIFY).value[1], 0f);
    }
}
