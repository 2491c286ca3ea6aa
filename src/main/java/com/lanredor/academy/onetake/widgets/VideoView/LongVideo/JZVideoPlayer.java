/*
 * Plays one local video file with MediaPlayer onto a TextureView sized to the video's proportions.
 * startFullscreen builds a player of the requested class by reflection, lays it over the
 * activity's content, then calls setUp and startVideo. startVideo prepares asynchronously, and
 * onPrepared seeks and starts. The surface and the MediaPlayer are joined in whichever order they
 * appear. Every state change ends in onStateChanged for subclasses. The static fullscreenPlayer is
 * shared by all instances and cleared by quitFullscreen, which also resets the VideoPlayerConfig
 * flags.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.common.log.AppLogger;

import java.io.IOException;

/**
 * Video player view. A static keeps the one shown full screen on top of the window, so back and
 * pause can reach it from any screen.
 * A player plays one local video file with MediaPlayer onto a TextureView that keeps the video's
 * proportions; subclasses show the controls (see JZVideoPlayerStandard) in onStateChanged.
 */
public class JZVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "JZVideoPlayer";

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /**
     * The player shown full screen, or null.
     */
    protected static JZVideoPlayer fullscreenPlayer;

    protected MediaPlayer mediaPlayer;
    protected TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until the texture is available and after
     * it is destroyed.
     */
    protected Surface surface;

    /**
     * The video file played.
     */
    protected String videoPath;
    /**
     * A picture of the video (file path or URI), shown until it plays and after it ends.
     */
    protected String thumbnailPath;
    /**
     * 0 means the size is not known yet; onMeasure then lets the texture fill the view.
     */
    protected int videoWidth;
    protected int videoHeight;
    protected int state = STATE_IDLE;
    /**
     * Where playing starts, in milliseconds.
     */
    private int startPosition;

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Index 0 keeps the picture beneath any controls a subclass adds.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Shows a player of the given class over the whole window of context (an Activity) and starts
     * playing videoPath from startPosition ms. videoSize is the video's size when the caller knows
     * it (else null: the file's own size is used once it is read); thumbnailPath is its picture.
     * cacheKey is the key under which the caller's image cache keeps that picture; the player
     * reads the file itself and does not use it.
     */
    public static void startFullscreen(Context context, int startPosition, String thumbnailPath, String cacheKey,
                                       Class<? extends JZVideoPlayer> playerClass, Point videoSize, String videoPath) {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
        }
        JZVideoPlayer player;
        try {
            // playerClass needs a public constructor taking a Context; any reflection failure,
            // including an exception from that constructor, becomes an IllegalArgumentException.
            player = playerClass.getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no player view " + playerClass.getName(), e);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Added last to the content view, so it covers everything else in it.
        content.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = player;
        // Set while a full-screen player is shown; quitFullscreen clears it.
        VideoPlayerConfig.active = true;
        player.setUp(videoPath, thumbnailPath, videoSize);
        player.startVideo(startPosition);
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
    }

    public void setUp(String videoPath, String thumbnailPath, Point videoSize) {
        this.videoPath = videoPath;
        this.thumbnailPath = thumbnailPath;
        // With null, any earlier size stays until MediaPlayer reports the file's own size.
        if (videoSize != null) {
            videoWidth = videoSize.x;
            videoHeight = videoSize.y;
        }
        // The state goes back to idle here without releasing a MediaPlayer that may exist.
        state = STATE_IDLE;
        onStateChanged();
    }

    /**
     * Opens the file and starts playing it once it is prepared. A file that cannot be opened
     * puts the player in STATE_ERROR.
     */
    public void startVideo(int startPosition) {
        // Releasing first leaves at most one MediaPlayer per view. It must come before
        // startPosition is set because release resets state.
        release();
        this.startPosition = startPosition;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.error(TAG, "cannot open " + videoPath, e);
            release();
            state = STATE_ERROR;
            onStateChanged();
            return;
        }
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        state = STATE_PREPARING;
        onStateChanged();
        // Returns at once; onPrepared or onError follows later.
        mediaPlayer.prepareAsync();
    }

    /**
     * Pauses a playing video, goes on with a paused one, plays an ended one again from the
     * start, and opens the file anew after an error.
     */
    public void togglePlay() {
        // While preparing, this does nothing, through the final else.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        } else if (state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        } else if (state == STATE_COMPLETE) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            state = STATE_PLAYING;
        } else if (state == STATE_ERROR || state == STATE_IDLE) {
            // startVideo sets the state and calls onStateChanged itself, so this returns to avoid
            // a second call.
            startVideo(0);
            return;
        } else {
            return;
        }
        onStateChanged();
    }

    /**
     * Called after every change of state; subclasses show their controls for it.
     */
    protected void onStateChanged() {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
        state = STATE_PLAYING;
        onStateChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = STATE_COMPLETE;
        onStateChanged();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.warn(TAG, "playing " + videoPath + " failed: " + what + ", " + extra);
        release();
        state = STATE_ERROR;
        onStateChanged();
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height, reported when the size is unknown, is ignored.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    /**
     * The picture keeps the video's proportions: as large as fits, centred.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Compares aspect ratios by cross-multiplying in long, with no overflow or division. A
            // 1080×1920 view and a 1920×1080 video give 1166400 against 3686400, so the else
            // branch yields 1080×607.
            if ((long) width * videoHeight > (long) height * videoWidth) {
                params.width = (int) ((long) height * videoWidth / videoHeight);
                params.height = height;
            } else {
                params.width = width;
                params.height = (int) ((long) width * videoHeight / videoWidth);
            }
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        // The texture's size is set before FrameLayout measures its children, so they are measured
        // with it; Gravity.CENTER then centres it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time a texture becomes available, such as after the view is
        // attached again.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The MediaPlayer is detached before the surface it draws to is released.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Takes the full-screen player off the window and releases it.
     */
    protected void quitFullscreen() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        release();
        // Only the recorded player clears the static, so quitting an older player cannot clear a
        // newer one.
        if (fullscreenPlayer == this) {
            fullscreenPlayer = null;
            VideoPlayerConfig.active = false;
            VideoPlayerConfig.fromPublish = false;
        }
    }

    protected void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Always sets idle, even with no MediaPlayer; onError and startVideo set their own state
        // after calling this.
        state = STATE_IDLE;
    }
}
