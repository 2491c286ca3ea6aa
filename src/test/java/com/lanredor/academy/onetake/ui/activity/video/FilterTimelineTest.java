/*
 * Drives the long-video edit screen's timeline through its widgets and checks the clip models that
 * the screen and the timeline share. Each test opens the screen through openLongVideo, which
 * registers a duration for every clip path, so the timeline's positions follow from those numbers.
 * The helpers map list cells to clips, with cell 0 as padding, and fake the touch gestures that
 * trim a clip; reflection reaches the reorder callback. Each edit is checked in both the timeline
 * and the screen's longVideos list. The export test then carries the result through a parcel into
 * the publish screen and waits for the written file.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * The long video's timeline (the edit tab): its clips in playing order, trimmed by their edges,
 * reordered, added to from the camera and taken out; a long video longer than a minute cannot be
 * saved; Next exports it while the publish screen waits for the file.
 */
public class FilterTimelineTest extends EditScreenTestBase {

    @Test
    public void theClipsLineUpInTheirOrderAndTheirEdgesTrimThemWithinTheFileAndNotBelowASecond() throws Exception {
        // Positions are running sums of the durations: clips of 4000, 2000 and 3000 ms start at 0,
        // 4000 and 6000, for 9000 ms in all. That is under a minute, so the over-time alert stays
        // hidden.
        FilterActivity screen = openLongVideo(4000, 2000, 3000);
        assertEquals(View.GONE, screen.title_add_text.getVisibility());
        click(screen.filter_edit_icon_bottom);
        assertEquals(View.VISIBLE, screen.editPanel.getVisibility());
        assertEquals(List.of(0L, 4000L, 6000L), positions(screen));
        assertEquals(9000L, screen.timeline.getTotalDurationMs());
        assertEquals(View.GONE, screen.title_alert_out_time.getVisibility());
        // Cell 1 is the first clip, since cell 0 is padding.
        select(screen, 1);
        LongVideosModel first = screen.timeline.getVideoModels().get(0);

        // The asserts expect 100 ms a step: fifteen steps to the left bring the end in from 4000
        // to 2500.
        slide(screen, 1, R.id.video_edit_right_iv_slide_view, -15);
        assertEquals(2500L, first.getDurationMs());
        // Thirty steps to the right would move the start to 3000, past the end at 2500. The start
        // stops at 1500, so the clip keeps one second.
        slide(screen, 1, R.id.video_edit_left_iv_slide_view, 30);
        assertEquals(1500L, first.getStartMs());
        assertEquals(1000L, first.getDurationMs());
        // Thirty steps out would take the end to 4500, past the 4000 ms file, so it stops at the
        // file's end: 4000 - 1500 = 2500.
        slide(screen, 1, R.id.video_edit_right_iv_slide_view, 30);
        assertEquals(2500L, first.getDurationMs());

        // The later clips move up by the 1500 ms trimmed from the first, and the screen's own list
        // holds the same trimmed model.
        assertEquals(List.of(0L, 2500L, 4500L), positions(screen));
        assertEquals(2500L, screen.longVideos.get(0).getDurationMs());
    }

    @Test
    public void inOrderModeAClipDraggedToAnotherPlaceChangesThePlayingOrder() throws Exception {
        FilterActivity screen = openLongVideo(4000, 2000, 3000);
        // A copy, so the starting order survives the move.
        List<LongVideosModel> clips = new ArrayList<>(screen.timeline.getVideoModels());
        click(screen.filter_edit_icon_bottom);
        select(screen, 1);

        click(screen.findViewById(R.id.video_edit_effects_order_tv));
        assertTrue(screen.timeline.isOrderMode());
        RecyclerView row = screen.findViewById(R.id.video_edit_image_rv);
        // Reflection reaches the ItemTouchHelper's callback; calling onMove on it does what a drag
        // would do.
        ItemTouchHelper.Callback order = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.timeline, "orderHelper"), "mCallback");
        // Moves the first clip (cell 1) to cell 3, the last clip's place, which gives the order
        // second, third, first.
        order.onMove(row, holder(row, 1), holder(row, 3));
        click(screen.findViewById(R.id.order_video_done_tv));

        assertEquals(List.of(clips.get(1), clips.get(2), clips.get(0)), screen.longVideos);
        // The 2000 ms and 3000 ms clips now come before the 4000 ms one, so they start at 0, 2000
        // and 5000.
        assertEquals(List.of(0L, 2000L, 5000L), positions(screen));
    }

    @Test
    public void theAddCellTakesAStillFromTheCameraOntoTheEnd() throws Exception {
        FilterActivity screen = openLongVideo(4000, 2000);
        click(screen.filter_edit_icon_bottom);
        RecyclerView row = screen.findViewById(R.id.video_edit_image_rv);

        // With two clips in cells 1 and 2, cell 3 is the add cell.
        clickItem(row, 3);
        click(screen.findViewById(R.id.video_edit_add_clip_tv));
        Intent camera = startedActivity(screen, VideoActivity2.class.getName());
        // The camera screen is told it was opened from this screen.
        assertEquals("FromFilter", camera.getBundleExtra("BundleIntent").getString("ActivityFromBundle"));
        // what the camera sends back for a still it took
        LongVideosModel still = new LongVideosModel(2, 640, 480);
        still.mediaPath = StoragePaths.getLongVideoDir() + "/still.jpeg";
        ArrayList<LongVideosModel> stills = new ArrayList<>(List.of(still));
        // The screen hears the camera's result on the default EventBus, so posting it there plays
        // the part of the camera returning.
        EventBus.getDefault().post(new LongVideoSourceEvent(LongVideoSourceEvent.LongVideoSource.LONGVIDEOBITMAP, stills));

        assertEquals(3, screen.longVideos.size());
        assertSame(still, screen.longVideos.get(2));
        assertEquals(List.of(0L, 4000L, 6000L), positions(screen));
        // The still joins after 4000 + 2000 ms and takes three seconds of the timeline.
        assertEquals(3000L, still.getDurationMs());
    }

    @Test
    public void aRemovedClipLeavesTheLongVideoAndTheLastCannotBeRemoved() throws Exception {
        // Clips of 30, 25 and 20 seconds make 75 seconds, which is over a minute, so the alert
        // shows.
        FilterActivity screen = openLongVideo(30000, 25000, 20000);
        assertEquals(View.VISIBLE, screen.title_alert_out_time.getVisibility());
        click(screen.filter_edit_icon_bottom);
        // Cell 2 is the second clip, the 25-second one.
        select(screen, 2);

        click(screen.findViewById(R.id.video_edit_effects_remove_tv));
        click(screen.findViewById(R.id.video_edit_remove_confirm_tv));
        // The removal finishes later; the wait ends once the timeline holds two clips.
        settleUntil("the clip's cell gone", () -> screen.timeline.getVideoModels().size() == 2);
        // Leaves time for the steps that follow the cell's removal before the screen's list is
        // checked.
        settle(500);

        assertEquals(2, screen.longVideos.size());
        // 30000 + 20000 = 50000 ms, under a minute, so the alert hides again.
        assertEquals(50000L, screen.timeline.getTotalDurationMs());
        assertEquals(View.GONE, screen.title_alert_out_time.getVisibility());
        screen.timeline.removeVideo(1);
        // Only one clip is left at this point, and this call leaves it in place.
        screen.timeline.removeVideo(0);
        assertEquals(1, screen.timeline.getVideoModels().size());
    }

    @Test
    public void nextExportsTheClipsAndThePublishScreenTakesTheWrittenFile() throws Exception {
        FilterActivity screen = openLongVideo(stills(2));
        // three seconds of each still at 10 frames a second
        settleUntil("the clips' frames made", () -> screen.filterReady && screen.videoInfo.getFrameCount() == 60);

        click(screen.mTvSave);
        // the publish screen opens at once and hears how the export goes
        Intent publish = startedActivity(screen, FilterActivity.PUBLISH_ACTIVITY);
        assertEquals(CaptureModeUtil.TYPE_LONG_VIDEO, publish.getIntExtra("data_type", -1));
        // The export's progress is keyed by the screen's timestamp, read back as a number.
        assertEquals(Long.parseLong(screen.timestamp), publish.getBundleExtra("BundleIntent").getLong("videoprogresstag"));
        // Two stills of three seconds each make 6000 ms.
        assertEquals(6000L, publish.getLongExtra("video_duration", 0));
        assertTrue(publish.getStringExtra("upload_video_info").contains("\"clips\":2"));
        // as Android hands it on: through a parcel, the clips with it
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back checks the clips' Parcelable form, not just
        // the objects that were put in.
        publish.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        publish = Intent.CREATOR.createFromParcel(parcel);
        // Without the model's class loader, the parcelled list could not be rebuilt into
        // LongVideosModel objects.
        publish.setExtrasClassLoader(LongVideosModel.class.getClassLoader());
        ArrayList<LongVideosModel> handed = publish.getParcelableArrayListExtra("long_videomodel_list");
        assertEquals(2, handed.size());
        assertEquals(3000L, handed.get(1).getDurationMs());
        // The publish screen is started from the rebuilt intent. Its story's upload result becomes
        // the export's path once the file is written.
        StoryModel story = ReflectionHelpers.getField(start(PublishActivity.class, publish), "publishData");
        settleUntil("the export handed to the publish screen and scanned",
                () -> story.getUploadResult() != null && !ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // The file holds one VIDEO_SAMPLE per frame, and the exported file is the only path
        // scanned.
        assertEquals(60 * VIDEO_SAMPLE, new File(story.getUploadResult()).length());
        assertEquals(List.of(story.getUploadResult()), new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths()));
    }

    @Test
    public void aTrackAddedToALongVideoShowsOnTheTimelinesMusicRowUntilItIsTakenOut() throws Exception {
        // Makes a four-second track available to the music picker.
        music("Beach.wav", 4);
        FilterActivity screen = openLongVideo(4000, 2000);
        click(screen.filter_tag_music_rl);
        FilterMusicTest.pick(screen, "Beach");
        // The timeline is opened after the pick, so its audio row holds the track.
        click(screen.filter_edit_icon_bottom);

        // the padding, the gap before the music (none), the music: the four seconds of the track
        TextView name = holder(screen.findViewById(R.id.video_edit_audio_rv), 2).itemView.findViewById(R.id.video_edit_audio_name_tv);
        assertEquals("Beach.wav", name.getText().toString());
        // The track's trim covers all four of its seconds.
        assertEquals(4000L, screen.timeline.getAudioModels().get(0).getTrimMs());
        click(screen.filter_tag_music_rl);
        // Removing the music on the music tab empties the timeline's audio models.
        click(screen.findViewById(R.id.music_name_remove_tv));
        assertTrue(screen.timeline.getAudioModels().isEmpty());
    }

    /** The edit screen as the capture screen opens it for a long video: clips of these lengths in a sticky event. */
    private FilterActivity openLongVideo(long... durationsMs) throws Exception {
        ArrayList<LongVideosModel> clips = new ArrayList<>();
        for (int i = 0; i < durationsMs.length; i++) {
            String path = StoragePaths.getLongVideoDir() + "/clip" + i + ".mp4";
            // The screen reads each clip's length through MediaMetadataRetriever, so a duration is
            // registered for that path.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationsMs[i]));
            // Each clip points all three of its paths at the one file.
            LongVideosModel clip = new LongVideosModel(1, 1280, 720);
            clip.path = path;
            clip.videoPath = path;
            clip.mediaPath = path;
            clips.add(clip);
        }
        // Hands the list to the base class's overload, which opens the screen with it.
        return openLongVideo(clips);
    }

    /**
     * Gathers each clip's start on the timeline, in the timeline's order.
     */
    private static List<Long> positions(FilterActivity screen) {
        List<Long> positions = new ArrayList<>();
        for (LongVideosModel clip : screen.timeline.getVideoModels()) {
            positions.add(clip.getPosMs());
        }
        return positions;
    }

    /** Taps the clip's cell (cell 0 is the padding before the first clip). */
    private static void select(FilterActivity screen, int cell) throws Exception {
        clickItem(screen.findViewById(R.id.video_edit_image_rv), cell);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView row, int position) throws Exception {
        // A cell has a holder only after layout has run, so this waits until the position is
        // bound.
        settleUntil("cell " + position + " laid out", () -> row.findViewHolderForAdapterPosition(position) != null);
        return row.findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the cell's handle, then moves it by steps, clear of the screen's edges (which scroll). */
    private static void slide(FilterActivity screen, int cell, int handleId, int steps) throws Exception {
        View handle = holder(screen.findViewById(R.id.video_edit_image_rv), cell).itemView.findViewById(handleId);
        // One step in pixels is the timeline's unit width times its scale.
        float step = VideoEditTimeline.IMAGE_UNIT_WIDTH * VideoEditTimeline.TIME_UNIT_SCALE.floatValue();
        // A move to the right starts a quarter of the way in and a move to the left three quarters
        // in, so the path stays clear of both edges.
        float from = steps > 0 ? screen.screenWidth / 4f : screen.screenWidth * 3 / 4f;
        // Adding half a step in the move's direction lands mid-step. For -15 steps, the finger
        // ends 15.5 steps to the left of three quarters of the width.
        float to = from + steps * step + Math.signum(steps) * step / 2;
        long time = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 5, 0));
        // The press is held 700 ms so that it counts as long before the move.
        settle(700);
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_MOVE, to, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 750, MotionEvent.ACTION_UP, to, 5, 0));
        // Lets the release be handled before the caller checks the models.
        settle(100);
    }
}
