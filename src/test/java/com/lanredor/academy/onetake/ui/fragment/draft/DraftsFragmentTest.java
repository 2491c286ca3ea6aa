/*
 * Saves drafts through DraftManager with saveDraft, then drives the capture screen's drafts panel
 * with touch events sent to its grid. It checks the panel's list, the intent and sticky DraftEvent
 * given to the edit screen, the files left on disk, and the saved-draft tip. openDrafts waits
 * until every listed draft has a cell, so cell and tapCell can reach any position through its view
 * holder. A cell's left and top are in the grid's coordinates, which is why the touches are sent
 * to the grid itself. The order of the drafts follows the modified time saveDraft sets on each
 * header.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.ui.adapter.DraftsAdapter2;
import com.lanredor.academy.onetake.ui.activity.video.CaptureTestBase;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The drafts on the capture screen: its drafts entry opens DraftsFragment in the pull-down panel,
 * which lists DraftManager's drafts newest first, opens a video or GIF draft in the edit screen,
 * and deletes the drafts a drag selects; the tip that a draft was saved.
 */
public class DraftsFragmentTest extends CaptureTestBase {

    /**
     * Type codes written to both the shoot info and the synthesis info of a saved draft, and
     * compared with the edit screen's data_type extra.
     */
    private static final int GIF = 0;
    private static final int VIDEO = 2;

    @Test
    public void theDraftsEntryListsTheSavedDraftsNewestFirst() throws Exception {
        // The drafts are saved out of time order. 1003 gets the newest header time, so the
        // expected list follows the times and not the order of saving.
        saveDraft("1001", GIF, 1000);
        saveDraft("1003", VIDEO, 3000);
        saveDraft("1002", GIF, 2000);
        forgetDrafts();

        VideoActivity2 capture = openCapture();
        DraftsFragment drafts = openDrafts(capture);
        List<DraftModel> listed = drafts.adapter.getItems();
        assertEquals(List.of("1003", "1002", "1001"), idsOf(listed));
        assertEquals(VIDEO, listed.get(0).getShootInfo().type);
        assertEquals(GIF, listed.get(1).getShootInfo().type);
        assertEquals(3, drafts.drafts_list_recyclerview.getChildCount());
    }

    @Test
    public void aVideoDraftOpensInTheEditScreen() throws Exception {
        saveDraft("2001", VIDEO, 1000);
        VideoActivity2 capture = openCapture();
        DraftsFragment drafts = openDrafts(capture);
        tapCell(drafts, 0);

        Intent edit = awaitEditScreen(capture);
        // The draft flow sets data_from to 3, where OpenPictureThread sends 1 or 2 for a picture;
        // the draft itself travels in the sticky DraftEvent.
        assertEquals(3, edit.getIntExtra("data_from", -1));
        assertEquals(VIDEO, edit.getIntExtra("data_type", -1));
        assertEquals("2001", EventBus.getDefault().getStickyEvent(DraftEvent.class).getDraft().getDraftId());
    }

    @Test
    public void aGifDraftOpensInTheEditScreenWithTheFramesOfItsVideo() throws Exception {
        DraftModel gif = saveDraft("3001", GIF, 1000);
        // The draft video gets a 320 x 240 AVC track of 100000 µs (0.1 s) in the shadow extractor,
        // with 64 zero bytes of sample data, so the GIF's video can be opened.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, 100000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(gif.getVideoPath()), format, new byte[64]);
        VideoActivity2 capture = openCapture();
        DraftsFragment drafts = openDrafts(capture);
        tapCell(drafts, 0);

        Intent edit = awaitEditScreen(capture);
        assertEquals(GIF, edit.getIntExtra("data_type", -1));
        assertEquals("3001", EventBus.getDefault().getStickyEvent(DraftEvent.class).getDraft().getDraftId());
        // The store the edit screen takes is the draft video's, sampled at 10 frames a second (the
        // host's decoder draws no pictures into it).
        VideoFrames frames = GlobalConfig.getInstance().getVideoFrames();
        assertEquals(320, frames.width);
        assertEquals(240, frames.height);
        assertEquals(10, frames.fps);
    }

    @Test
    public void aDragSelectsDraftsAndTheDeleteButtonDeletesThem() throws Exception {
        DraftModel oldest = saveDraft("4001", GIF, 1000);
        DraftModel middle = saveDraft("4002", GIF, 2000);
        saveDraft("4003", VIDEO, 3000);
        forgetDrafts();
        VideoActivity2 capture = openCapture();
        DraftsFragment drafts = openDrafts(capture);
        RecyclerView grid = drafts.drafts_list_recyclerview;

        // Held on the middle draft until the grid turns to edit mode, then drawn on to the oldest.
        View from = cell(drafts, 1);
        View to = cell(drafts, 2);
        float y = from.getTop() + from.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y);
        // Holding for 400 ms turns the grid into edit mode before the drag starts.
        settle(400);
        assertTrue(drafts.isEditing());
        // The drag reaches the oldest cell in two moves, first just past its left edge and then to
        // its center, before the finger lifts.
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + 10f, y);
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, y);
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, y);
        settle(300);

        drafts.drafts_delete_iv.performClick();
        settle(300);
        // Only the newest draft stays, and both dragged-over drafts lose their files. The check is
        // repeated after forgetDrafts so that it does not rest on the manager's earlier state.
        assertEquals(List.of("4003"), idsOf(DraftManager.getInstance().getVisibleDrafts()));
        assertFalse(new File(middle.getDraftPath()).exists());
        assertFalse(new File(oldest.getDraftPath()).exists());
        forgetDrafts();
        assertEquals(List.of("4003"), idsOf(DraftManager.getInstance().getVisibleDrafts()));
    }

    @Test
    public void aPressBesideTheDraftsInEditModeMarksNoDraft() throws Exception {
        saveDraft("7001", GIF, 1000);
        saveDraft("7002", GIF, 2000);
        saveDraft("7003", GIF, 3000);
        forgetDrafts();
        VideoActivity2 capture = openCapture();
        DraftsFragment drafts = openDrafts(capture);
        RecyclerView grid = drafts.drafts_list_recyclerview;
        View held = cell(drafts, 1);
        float y = held.getTop() + held.getHeight() / 2f;
        // A press held for 400 ms on the middle cell puts the grid in edit mode; the third cell is
        // then tapped.
        touch(grid, MotionEvent.ACTION_DOWN, held.getLeft() + held.getWidth() / 2f, y);
        settle(400);
        touch(grid, MotionEvent.ACTION_UP, held.getLeft() + held.getWidth() / 2f, y);
        settle(300);
        assertTrue(drafts.isEditing());
        tapCell(drafts, 2);
        settle(300);

        // This point is 50 px below the held cell's bottom, still inside the grid (checked next)
        // but beside the cells. This press is the one that must mark nothing.
        float below = held.getBottom() + 50f;
        assertTrue(below < grid.getHeight());
        touch(grid, MotionEvent.ACTION_DOWN, held.getLeft() + held.getWidth() / 2f, below);
        settle(300);
        for (int position = 0; position < 3; position++) {
            DraftsAdapter2.DraftViewHolder holder = (DraftsAdapter2.DraftViewHolder) grid.findViewHolderForAdapterPosition(position);
            assertEquals("draft " + position, View.GONE, holder.cover_view.getVisibility());
        }
    }

    @Test
    public void theDraftsPanelClosesWhenPulledDownOrOnBack() throws Exception {
        saveDraft("5001", GIF, 1000);
        VideoActivity2 capture = openCapture();
        openDrafts(capture);
        View panel = capture.findViewById(R.id.album_ptr_layout);
        touch(panel, MotionEvent.ACTION_DOWN, 100f, 100f);
        // Ten moves of 25 px pull the panel 250 px down, from y 100 to 350, before the finger
        // lifts.
        for (int step = 1; step <= 10; step++) {
            touch(panel, MotionEvent.ACTION_MOVE, 100f, 100f + step * 25f);
        }
        touch(panel, MotionEvent.ACTION_UP, 100f, 350f);
        settleUntil("the panel closes", () -> panel.getVisibility() == View.GONE);

        settle(350);
        openDrafts(capture);
        capture.onBackPressed();
        settleUntil("the panel closes", () -> panel.getVisibility() == View.GONE);
        // Back closes only the panel, and the capture screen keeps running.
        assertFalse(capture.isFinishing());
    }

    @Test
    public void theFirstSavedDraftIsToldOnceWhenTheScreenShowsAgain() throws Exception {
        VideoActivity2 capture = openCapture();
        View entry = capture.findViewById(R.id.capture_iv_draft_rl);
        View tip = capture.findViewById(R.id.capture_pop_rl);
        // With no draft saved, the drafts entry is hidden.
        assertEquals(View.GONE, entry.getVisibility());

        // The draft is saved and announced by a PathEvent carrying its path while the screen is
        // away, so the tip comes when the screen returns.
        leave(capture);
        DraftModel saved = saveDraft("6001", VIDEO, 1000);
        EventBus.getDefault().post(new PathEvent(saved.getDraftPath()));
        comeBack(capture);
        // The tip counts as shown only once it is visible and fully faded in, with alpha 1.
        settleUntil("the tip shows", () -> tip.getVisibility() == View.VISIBLE && tip.getAlpha() == 1f);
        assertEquals(capture.getString(R.string.TEXT_SAVED_TO_DRAFT),
                ((TextView) capture.findViewById(R.id.capture_pop_tv)).getText().toString());
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The tip hides again by itself, with no further input.
        settleUntil("the tip goes", () -> tip.getVisibility() == View.GONE);

        leave(capture);
        DraftModel next = saveDraft("6002", VIDEO, 2000);
        EventBus.getDefault().post(new PathEvent(next.getDraftPath()));
        comeBack(capture);
        // After the second draft, 1500 ms pass and the tip stays hidden, because only the first
        // saved draft is told.
        settle(1500);
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** A draft as the publish screen saves it: its header, then its cover beside it. */
    private static DraftModel saveDraft(String id, int type, long savedAtSeconds) throws Exception {
        DraftModel draft = new DraftModel(id);
        draft.getShootInfo().type = type;
        draft.getSynthesisInfo().type = type;
        // The header is saved first, since its file is the one whose modified time is set below.
        DraftManager.getInstance().saveDraftHeader(draft);
        // A blank 32 x 32 bitmap is written as JPEG at quality 90 to the draft's cover path.
        Bitmap cover = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(draft.getCoverPath())) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The header's modified time, in milliseconds, orders the drafts, and setLastModified must
        // succeed or the test fails here. For example, 3000 s becomes 3000000 ms.
        assertTrue(new File(draft.getHeaderPath()).setLastModified(savedAtSeconds * 1000));
        return draft;
    }

    /** Taps the drafts entry of the capture screen: the panel slides up with the drafts. */
    private static DraftsFragment openDrafts(VideoActivity2 capture) throws InterruptedException {
        View entry = capture.findViewById(R.id.capture_iv_draft_rl);
        // The entry may show late, so the tap waits for it.
        settleUntil("the drafts entry shows", () -> entry.getVisibility() == View.VISIBLE);
        tap(capture, R.id.capture_iv_draft_rl);
        settle(400);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.album_ptr_layout).getVisibility());
        DraftsFragment drafts = (DraftsFragment) capture.getSupportFragmentManager().findFragmentByTag(DraftsFragment.TAG);
        // Waits until every draft has a cell, so that cell() finds a view holder for any position.
        settleUntil("the drafts are listed", () -> drafts.drafts_list_recyclerview.getChildCount() == drafts.adapter.getItemCount());
        return drafts;
    }

    private static View cell(DraftsFragment drafts, int position) {
        // findViewHolderForAdapterPosition returns null for a position without a cell, which would
        // throw here.
        return drafts.drafts_list_recyclerview.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapCell(DraftsFragment drafts, int position) {
        View cell = cell(drafts, position);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A down and an up at the same point with no wait make a tap, not the 400 ms hold that
        // starts edit mode.
        touch(drafts.drafts_list_recyclerview, MotionEvent.ACTION_DOWN, x, y);
        touch(drafts.drafts_list_recyclerview, MotionEvent.ACTION_UP, x, y);
    }

    private static List<String> idsOf(List<DraftModel> drafts) {
        List<String> ids = new ArrayList<>();
        for (DraftModel draft : drafts) {
            ids.add(draft.getDraftId());
        }
        return ids;
    }
}
