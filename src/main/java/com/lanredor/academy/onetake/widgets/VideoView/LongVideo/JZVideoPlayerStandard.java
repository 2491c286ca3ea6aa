/*
 * init inflates the layout into the player, wires the back button to backPress and a tap anywhere
 * else on the view to togglePlay, then runs onStateChanged once so the overlays match the starting
 * state. setUp passes the paths to the base player before it loads or clears the thumbnail.
 * onStateChanged works out each overlay's visibility from the inherited state alone, so the
 * overlays keep no flags of their own and can be recomputed at any time.
 */
package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

/**
 * The player with its controls: the video's picture until it plays and after it ends, a spinner
 * while the file is opened, the play mark while it is paused or ended, and a back button that
 * closes the full-screen player. A tap on the video pauses or goes on (see togglePlay).
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    private SimpleDraweeView thumbView;
    private ImageView startView;
    private ProgressBar loadingView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here; the layout is inflated into this view itself, so the three
     * findViewById lookups must come after the inflate or they return null.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_jz_video_player_standard, this);
        thumbView = (SimpleDraweeView) findViewById(R.id.jz_thumb_sdv);
        startView = (ImageView) findViewById(R.id.jz_start_iv);
        loadingView = (ProgressBar) findViewById(R.id.jz_loading_pb);
        findViewById(R.id.jz_back_iv).setOnClickListener(v -> backPress());
        setOnClickListener(v -> togglePlay());
        // Sets the first visibilities from whatever state the base player holds after
        // construction, before any setUp.
        onStateChanged();
    }

    @Override
    public void setUp(String videoPath, String thumbnailPath, Point videoSize) {
        super.setUp(videoPath, thumbnailPath, videoSize);
        if (TextUtils.isEmpty(thumbnailPath)) {
            thumbView.setController(null);
        } else {
            // A plain path is a local file.
            String uri = thumbnailPath.contains("://") ? thumbnailPath : "file://" + thumbnailPath;
            thumbView.setController(FrescoControllerFactory.createController(uri, thumbView,
                    new com.facebook.drawee.b.c_2<f>()));
        }
    }

    @Override
    protected void onStateChanged() {
        // The thumbnail hides only while the video is playing or paused, so it covers the view in
        // every other state, including preparing, complete and error.
        thumbView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSED ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        // The play mark shows in paused, complete and error; the spinner above shows only while
        // preparing, so the two never show together.
        startView.setVisibility(state == STATE_PAUSED || state == STATE_COMPLETE || state == STATE_ERROR
                ? View.VISIBLE : View.GONE);
    }
}
