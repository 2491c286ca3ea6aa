/*
 * Wraps one MediaPlayer that holds the chosen music, together with the music's path, start offset
 * and volume. setMusic opens and prepares a file, play seeks to startMs plus the video's position
 * and then starts, and pause and release stop or free the player. The volume and start offset
 * outlive a change of file. The volume is applied to every newly opened player, while a new
 * startMs only takes effect at the next play.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the chosen music with the edit screen's preview: the part from startMs on, at the chosen
 * volume, kept at the preview's place by play(videoPositionMs).
 */
public class VideoMusicPlayer {
    private static final String TAG = "VideoMusicPlayer";

    private MediaPlayer player;
    private String path;
    private long startMs;
    private int volume = 100;

    /**
     * Opens the music file; null stops and forgets the music. False when the file cannot be played:
     * the music before stays.
     */
    public boolean setMusic(String path) {
        if (path == null) {
            release();
            this.path = null;
            return true;
        }
        // The new player is prepared before the old one is released, so a file that fails leaves
        // the previous music and path in place.
        MediaPlayer opened = new MediaPlayer();
        try {
            opened.setDataSource(path);
            opened.prepare();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "cannot play " + path + ": " + e);
            opened.release();
            return false;
        }
        release();
        this.path = path;
        player = opened;
        applyVolume();
        return true;
    }

    public String getPath() {
        return path;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public long getStartMs() {
        return startMs;
    }

    /**
     * 0 to 100 percent.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        applyVolume();
    }

    public int getVolume() {
        return volume;
    }

    private void applyVolume() {
        if (player != null) {
            // Both channels get the same gain: 50 percent gives 0.5 and 100 gives 1.0.
            player.setVolume(volume / 100f, volume / 100f);
        }
    }

    /**
     * Plays from the music's place for this point of the video.
     */
    public void play(long videoPositionMs) {
        if (player == null) {
            return;
        }
        // Example: startMs 12000 and a video position of 3500 seek to 15500 ms in the music.
        player.seekTo((int) (startMs + videoPositionMs));
        player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Frees the player but keeps path, startMs and volume; only setMusic(null) also forgets the
     * path.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
