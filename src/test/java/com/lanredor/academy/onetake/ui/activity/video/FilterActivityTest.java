/*
 * Each test opens FilterActivity through EditScreenTestBase with generated frames, 20 of them at
 * 10 a second. It drives the screen by clicks and drags, then checks the activity's fields: the
 * VideoFrames it plays, the loop bounds in videoInfo, and view visibility and alpha. Tests of the
 * loop tab open it through openLoopTab, which waits until the thumbnail strip has a width. x()
 * turns a frame index into a touch position on that strip.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;

import org.junit.Test;

/**
 * The edit screen opened from the capture screen: the frames play in the preview with the strip of
 * thumbnails under the loop, a tap pauses and plays, and the tabs show their panels; the loop tab:
 * the part that plays (dragged on the strip), repeated or played once from a handle, and the stack
 * of six frames from the loop's start.
 */
public class FilterActivityTest extends EditScreenTestBase {

    @Test
    public void theCapturedFramesPlayWithAStripOfThumbnailsAndNextEnabled() throws Exception {
        VideoFrames frames = frames(20);
        FilterActivity screen = openFromCapture(frames);

        // The screen plays the very object put in GlobalConfig.
        assertSame(frames, screen.mSurfaceView.getVideoFrames());
        assertEquals(0, frames.getLoopStart());
        // With 20 frames the loop first ends at index 19, the last frame, so it covers them all.
        assertEquals(19, frames.getMaxFrame());
        // as many 44dp thumbnails as fit between the strip's 64dp margins, and one more
        assertEquals(5, screen.filter_loop_preview_ll.getChildCount());
        assertTrue(screen.mTvSave.isEnabled());
        long shown = screen.lastPlaybackTime;
        // Only a change of lastPlaybackTime shows that the render loop plays.
        settleUntil("playback moves on", () -> screen.lastPlaybackTime != shown);
    }

    @Test
    public void aTapOnThePreviewPausesPlaybackAndAnotherPlaysOn() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        click(screen.surface_click_view);
        // Drained so the pause the click queued reaches the render thread before isPaused is
        // checked.
        drainRenderLoop(screen);
        assertTrue(screen.mSurfaceView.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_iv).getVisibility());
        int frame = screen.videoInfo.getPlayFrame();
        // 300 ms would be three frames at 10 a second, yet the frame must not move.
        settle(300);
        assertEquals(frame, screen.videoInfo.getPlayFrame());
        // the play button's sides step a frame
        screen.videoInfo.setPlayFrame(5);
        click(screen.findViewById(R.id.right_play_iv));
        // Stepping right from frame 5 gives 6.
        assertEquals(6, screen.videoInfo.getPlayFrame());

        click(screen.surface_click_view);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.play_iv).getVisibility());
        // Waits, because playback resumes on the render loop and not within the click.
        settleUntil("playback moves on", () -> screen.videoInfo.getPlayFrame() != 6);
    }

    @Test
    public void eachTabShowsItsPanelAndDimsTheOtherTabs() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        click(screen.filter_tag_effect_rl);
        assertEquals(View.VISIBLE, screen.filter_effect_root_ll.getVisibility());
        assertEquals(View.GONE, screen.filter_filter_root_rl.getVisibility());
        // The selected tab's icon has alpha 1; the other tabs' icons have 0.4.
        assertEquals(1f, screen.filter_tag_effect_iv.getAlpha(), 0f);
        assertEquals(0.4f, screen.filter_tag_filter_iv.getAlpha(), 0f);

        click(screen.filter_tag_loop_rl);
        assertEquals(View.VISIBLE, screen.filter_loop_root_rl.getVisibility());
        assertEquals(View.GONE, screen.filter_effect_root_ll.getVisibility());

        click(screen.filter_tag_music_rl);
        assertEquals(View.VISIBLE, screen.musicListView.getVisibility());
        assertEquals(View.GONE, screen.filter_loop_root_rl.getVisibility());

        click(screen.filter_tag_filter_rl);
        assertEquals(View.VISIBLE, screen.filter_filter_root_rl.getVisibility());
        assertEquals(View.GONE, screen.musicListView.getVisibility());
        assertEquals(1f, screen.filter_tag_filter_iv.getAlpha(), 0f);
    }

    @Test
    public void draggingOnTheStripMovesTheNearerEndOfTheLoopAndPlaybackKeepsToIt() throws Exception {
        FilterActivity screen = openLoopTab(20);

        // This drag starts at frame 19, so it moves the loop's end to 10. The next drag starts at
        // frame 0, so it moves the start to 4, giving a loop of 4..10.
        drag(screen.filter_loop_gesture, x(screen, 19), x(screen, 10), 10);
        drag(screen.filter_loop_gesture, x(screen, 0), x(screen, 4), 10);

        assertEquals(4, screen.videoInfo.getLoopStart());
        assertEquals(10, screen.videoInfo.getMaxFrame());
        // Computed as width * 4, then divided by 20, in integer arithmetic, the same way the
        // expected margin is compared.
        assertEquals(screen.filter_loop_preview_ll.getWidth() * 4 / 20,
                ((android.view.ViewGroup.MarginLayoutParams) screen.filter_loop_slider_root_rl.getLayoutParams()).leftMargin);
        assertFalse(screen.mSurfaceView.isPaused());
        for (int i = 0; i < 5; i++) {
            settle(100);
            // At 10 frames a second, dividing the time by 100 gives the frame index. Each of five
            // samples taken 100 ms apart must lie within 4..10.
            long frame = screen.lastPlaybackTime / 100;
            assertTrue("frame " + frame, frame >= 4 && frame <= 10);
        }
    }

    @Test
    public void theLoopSwitchPlaysOnceFromTheHandleThenStopsAndShowsPlay() throws Exception {
        FilterActivity screen = openLoopTab(20);

        click(screen.filter_loop_toggle_ll);
        assertEquals(View.VISIBLE, screen.filter_unloop_root_rl.getVisibility());
        assertEquals(app().getString(R.string.TEXT_FILTER_ONCE), screen.filter_loop_toggle_ancrt.getText().toString());
        // In once mode, dragging the handle to frame 15 makes the screen play 15..19 once and then
        // stop.
        drag(screen.filter_unloop_gesture, x(screen, 0), x(screen, 15), 10);

        assertFalse(screen.videoInfo.looping);
        assertEquals(15, screen.videoInfo.getLoopStart());
        assertEquals(19, screen.videoInfo.getMaxFrame());
        settleUntil("played once", () -> screen.mSurfaceView.isPaused()
                && screen.findViewById(R.id.play_iv).getVisibility() == View.VISIBLE);

        click(screen.filter_loop_toggle_ll);
        assertTrue(screen.videoInfo.looping);
        // Turning looping back on restores the full range 0..19, not the handle's range.
        assertEquals(0, screen.videoInfo.getLoopStart());
        assertEquals(19, screen.videoInfo.getMaxFrame());
    }

    @Test
    public void theStackRepeatsSixFramesFromTheLoopsStartAndOffGivesTheLoopBack() throws Exception {
        FilterActivity screen = openLoopTab(20);
        drag(screen.filter_loop_gesture, x(screen, 0), x(screen, 3), 10);
        // These two drags set the loop to 3..16.
        drag(screen.filter_loop_gesture, x(screen, 19), x(screen, 16), 10);

        click(screen.stack_frame_switch_rl);
        assertEquals(3, screen.videoInfo.getLoopStart());
        // Six frames from the start: 3 through 3 + 5 = 8.
        assertEquals(8, screen.videoInfo.getMaxFrame());
        assertEquals(1f, screen.stack_frame_switch_rl.getAlpha(), 0f);

        click(screen.stack_frame_switch_rl);
        assertEquals(3, screen.videoInfo.getLoopStart());
        // Turning the stack off gives back the end of 16 that was dragged before.
        assertEquals(16, screen.videoInfo.getMaxFrame());
        assertEquals(0.4f, screen.stack_frame_switch_rl.getAlpha(), 0f);
    }

    private FilterActivity openLoopTab(int frames) throws Exception {
        FilterActivity screen = openFromCapture(frames(frames));
        click(screen.filter_tag_loop_rl);
        // x() divides by the strip's width, so the test waits until the strip is laid out.
        settleUntil("the strip laid out", () -> screen.filter_loop_preview_ll.getWidth() > 0);
        return screen;
    }

    /** Where on the strip (in the gesture views' coordinates) the frame's middle lies. */
    private static float x(FilterActivity screen, int frame) {
        int frames = screen.videoInfo.getLastFrameIndex() + 1;
        // Aims at the middle of the frame's slot. Example: with the strip at left 64, width 1000
        // and 20 frames, frame 0 lies at 64 + 25 = 89 and frame 19 at 64 + 975 = 1039.
        return screen.filter_loop_preview_ll.getLeft() + screen.filter_loop_preview_ll.getWidth() * (frame + 0.5f) / frames;
    }
}
