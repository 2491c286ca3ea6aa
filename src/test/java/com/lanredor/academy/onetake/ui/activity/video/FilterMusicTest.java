/*
 * Drives the music tab of FilterActivity through the screen's own views. openMusicTab opens the
 * edit screen from capture with 20 frames and taps the music tab; pick waits until the music list
 * has read the files written by music, then taps the named track; the assertions read the screen's
 * player, path and panels. The WaveformCache test calls the cache directly with its own callback
 * and opens no screen. player and marked reach into the music player's MediaPlayer and the list's
 * cells to check state the screen does not expose.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicListLayout;
import com.lanredor.academy.onetake.waveform.WaveformCache;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The music tab: a track from the audio files plays with the preview; the split panel shows its
 * waveform and moves where it starts; the volume panel sets its volume; it can be taken out.
 */
public class FilterMusicTest extends EditScreenTestBase {

    @Test
    public void aTrackFromTheAudioFilesPlaysWithThePreviewAndCanBeTakenOut() throws Exception {
        File beach = music("Beach.wav", 4);
        FilterActivity screen = openMusicTab();

        pick(screen, "Beach");
        assertTrue(screen.musicPlayer.isPlaying());
        assertEquals(beach.getAbsolutePath(), screen.musicPath);
        assertEquals("Beach", ((TextView) screen.findViewById(R.id.music_name_tv)).getText().toString());
        // A tap on the preview surface pauses the music player.
        click(screen.surface_click_view);
        assertFalse(screen.musicPlayer.isPlaying());

        // The MediaPlayer is taken before the removal so that its state can be checked after it;
        // END is the shadow's state for a released player.
        MediaPlayer player = player(screen);
        click(screen.findViewById(R.id.music_name_remove_tv));
        assertNull(screen.musicPath);
        assertEquals(View.GONE, screen.musicNameView.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void theSplitPanelShowsTheWaveformAndADragMovesWhereTheMusicStarts() throws Exception {
        music("Beach.wav", 4);
        FilterActivity screen = openMusicTab();
        pick(screen, "Beach");

        click(screen.findViewById(R.id.music_name_split_tv));
        // The waveform loads some time after the split panel opens, so the test waits until the
        // view holds its levels.
        settleUntil("the waveform", () -> screen.audioWaveView.getOriginData() != null);
        float[] levels = screen.audioWaveView.getOriginData();
        // the first of the four seconds is loud (half full scale), the rest a quarter
        assertEquals(0.5f, levels[0], 0.001f);
        assertEquals(0.25f, levels[levels.length - 1], 0.001f);

        View wave = screen.audioWaveView;
        drag(wave, 0, wave.getWidth() * 0.75f, 5);
        assertTrue(screen.mSurfaceView.isPaused());
        // the two seconds of video fit twice: the music can start at 2 s at the latest
        assertEquals(2000L, screen.musicSplitView.getStartMs());
        // Done closes the split panel and hands the chosen start to the player, which then plays
        // from 2000 ms.
        click(screen.findViewById(R.id.music_split_done_tv));

        assertEquals(View.GONE, screen.musicSplitView.getVisibility());
        assertEquals(2000L, screen.musicPlayer.getStartMs());
        assertTrue(screen.musicPlayer.isPlaying());
    }

    @Test
    public void aWaveformWindowBeforeTheOneLoadedIsReadFromTheTrack() throws Exception {
        String path = music("Dunes.wav", 4).getAbsolutePath();
        float[][] loaded = new float[1][];
        // loaded is a one-element array so that the anonymous callback can write the result. A
        // failure stores an empty array, which ends the wait and then fails the length check.
        WaveformCache.WaveformCallback callback = new WaveformCache.WaveformCallback() {
            @Override
            public void onWaveformLoaded(String filePath, long need, long dur, float[] data) {
                loaded[0] = data;
            }

            @Override
            public void onWaveformFailed(String filePath, long need, long dur) {
                loaded[0] = new float[0];
            }
        };
        // the last second first (the cache then holds 2 s to 4 s), then the first second
        WaveformCache.getInstance().requestWaveform(path, 0, 3000000L, 1000000L, 4000000L, callback);
        settleUntil("the last second", () -> loaded[0] != null);
        // 0.25 is the quiet level of the last second, so the window came from the right part of
        // the track.
        assertEquals(0.25f, loaded[0][0], 0.001f);
        loaded[0] = null;
        // The first second lies outside the 2 s to 4 s the cache holds, so this request has to
        // read the track again; all its levels are the loud 0.5.
        WaveformCache.getInstance().requestWaveform(path, 0, 0L, 1000000L, 4000000L, callback);
        settleUntil("the first second", () -> loaded[0] != null);
        assertTrue(loaded[0].length > 0);
        assertEquals(0.5f, loaded[0][0], 0.001f);
        assertEquals(0.5f, loaded[0][loaded[0].length - 1], 0.001f);
    }

    @Test
    public void theVolumeSliderSetsTheMusicsVolume() throws Exception {
        music("Beach.wav", 4);
        FilterActivity screen = openMusicTab();
        pick(screen, "Beach");

        click(screen.findViewById(R.id.music_name_volume_tv));
        View slider = screen.findViewById(R.id.music_volume_sb);
        settleUntil("the slider laid out", () -> slider.getWidth() > 0);
        // The slider's track runs between its paddings, and the drag goes from the track's right
        // end to 30 % of its width.
        float left = slider.getPaddingLeft();
        float width = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        drag(slider, left + width, left + width * 0.3f, slider.getHeight() / 2f);

        // 30 on the player's scale reaches the MediaPlayer as 0.3, one hundredth of it.
        assertEquals(30, screen.musicPlayer.getVolume());
        assertEquals(0.3f, shadowOf(player(screen)).getLeftVolume(), 0.001f);
        click(screen.findViewById(R.id.music_volume_done_tv));
        assertEquals(View.GONE, screen.musicVolumeView.getVisibility());
    }

    @Test
    public void aTrackThatCannotBePlayedLeavesTheMusicAsItWas() throws Exception {
        File beach = music("Beach.wav", 4);
        File broken = music("Broken.wav", 1);
        // The shadow player throws IOException when this file is set as its data source, so Broken
        // is listed but cannot be played.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IOException("no decoder"));
        FilterActivity screen = openMusicTab();
        pick(screen, "Beach");

        pick(screen, "Broken");

        assertEquals(beach.getAbsolutePath(), screen.musicPath);
        assertTrue(screen.musicPlayer.isPlaying());
        assertEquals(beach.getAbsolutePath(), screen.musicPlayer.getPath());
        assertEquals("Beach", ((TextView) screen.findViewById(R.id.music_name_tv)).getText().toString());
        assertTrue(marked(screen, "Beach"));
        assertFalse(marked(screen, "Broken"));
    }

    private FilterActivity openMusicTab() throws Exception {
        // These 20 frames are the video that the split test treats as two seconds long.
        FilterActivity screen = openFromCapture(frames(20));
        click(screen.filter_tag_music_rl);
        return screen;
    }

    /** Taps the track of that name in the music list once the list has read the audio files. */
    static void pick(FilterActivity screen, String name) throws Exception {
        VideoMusicListLayout list = screen.musicListView;
        // The list fills in only after it reads the files, so the tap waits until the name is
        // found; until then index returns -1.
        settleUntil("the tracks read", () -> index(list, name) >= 0);
        clickItem(list.findViewById(R.id.music_list_rv), index(list, name));
    }

    private static int index(VideoMusicListLayout list, String name) {
        for (int i = 0; i < list.getTracks().size(); i++) {
            if (list.getTracks().get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the music list marks the track as the one chosen. */
    private static boolean marked(FilterActivity screen, String name) {
        RecyclerView tracks = screen.musicListView.findViewById(R.id.music_list_rv);
        // The list marks the chosen track by the selected state of its cell.
        return tracks.findViewHolderForAdapterPosition(index(screen.musicListView, name)).itemView.isSelected();
    }

    /** The player the preview's music plays on. */
    private static MediaPlayer player(FilterActivity screen) {
        // player is a private field of the screen's music player and is read by reflection.
        return ReflectionHelpers.getField(screen.musicPlayer, "player");
    }
}
