/*
 * Compound control that inflates left, middle and right images from a layout and passes their
 * clicks to a PlayButtonCallback. A middle click also flips a playing flag and passes the new
 * value to onPlayClick. setPlaying sets that flag from outside without calling the callback.
 * setPlayIconVisible shows or hides the middle image and leaves the flag alone.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;

public class FilterPlayButton extends FrameLayout implements View.OnClickListener {

    /**
     * Looked up by id in the inflated layout. All three use this view as their click listener, and
     * onClick tells them apart by id.
     */
    private ImageView leftPlayIv, playIv, rightPlayIv;

    private boolean playing = false;
    private PlayButtonCallback playButtonCallback;

    public FilterPlayButton(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    public FilterPlayButton(@NonNull Context context) {
        this(context, null);
    }

    public FilterPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as root attaches the layout's children here before the ids are
     * looked up, so findViewById can find them.
     */
    private void initViews(Context context, AttributeSet attrs) {
        View contentView = View.inflate(context, R.layout.include_filter_view_playbutton, this);

        leftPlayIv = (ImageView) contentView.findViewById(R.id.left_play_iv);
        playIv = (ImageView) contentView.findViewById(R.id.play_iv);
        rightPlayIv = (ImageView) contentView.findViewById(R.id.right_play_iv);

        bindClickListeners();
    }

    private void bindClickListeners() {
        leftPlayIv.setOnClickListener(this);
        playIv.setOnClickListener(this);
        rightPlayIv.setOnClickListener(this);
    }

    /**
     * Flips the flag and returns the new value: false becomes true, and true is returned to the
     * caller.
     */
    private boolean togglePlaying() {
        playing = !playing;
        applyPlayingState(playing);
        return playing;
    }

    private void applyPlayingState(boolean isPlaying) {
    }


    /**
     * Shows the middle (play) image, e.g. when playback ended, or hides it while playing.
     */
    public void setPlayIconVisible(boolean visible) {
        playIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPlayButtonCallback(PlayButtonCallback cb) {
        playButtonCallback = cb;
    }

    /**
     * Changes only the flag, so the next middle click reports the opposite of the value given
     * here.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        applyPlayingState(playing);
    }

    @Override
    public void onClick(View v) {
        // A middle click toggles playing only when a callback is set. With no callback the flag
        // stays as it was, and left and right clicks are ignored.
        switch (v.getId()) {
            case R.id.left_play_iv:
                if (playButtonCallback != null)
                    playButtonCallback.onLeftClick();
                break;

            case R.id.right_play_iv:
                if (playButtonCallback != null)
                    playButtonCallback.onRightClick();
                break;

            case R.id.play_iv:
                if (playButtonCallback != null) {
                    boolean isPlaying = togglePlaying();
                    playButtonCallback.onPlayClick(isPlaying);
                }
                break;

            default:
                break;
        }
    }

}
