package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video player view. The statics keep the players that exist: the one playing in its page and the
 * one shown full screen on top of the window, so back and pause can reach them from any screen.
 * Playback and the full-screen start come with the publish screen.
 */
public class JZVideoPlayer extends FrameLayout {

    /**
     * The player playing in its page, or null.
     */
    protected static JZVideoPlayer currentPlayer;

    /**
     * The player shown full screen, or null.
     */
    protected static JZVideoPlayer fullscreenPlayer;

    protected MediaPlayer mediaPlayer;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Closes the full-screen player if there is one. Returns true when it did, so the caller
     * treats the back press as handled.
     */
    public static boolean backPress() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Stops and releases every player.
     */
    public static void releaseAllVideos() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
        }
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    /**
     * Takes the full-screen player off the window and releases it.
     */
    protected void quitFullscreen() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        release();
        if (fullscreenPlayer == this) {
            fullscreenPlayer = null;
        }
    }

    protected void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }
}
