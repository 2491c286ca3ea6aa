/*
 * A slider from 0 to 100 next to a text that shows the current percent. User drags update the text
 * and go to the listener. setVolume updates the slider and the text without calling the listener.
 * The views are looked up in onFinishInflate, so setVolume and getVolume need the layout inflated
 * first.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

/**
 * The music's volume, 0 to 100 percent, on a slider; every change goes to the listener at once
 * (the preview's music follows it). The done button is the caller's to handle.
 */
public class VideoMusicVolumeLayout extends LinearLayout {

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int percent);
    }

    private SeekBar seekBar;
    private TextView valueView;
    private OnVolumeChangeListener volumeListener;

    public VideoMusicVolumeLayout(Context context) {
        super(context);
    }

    public VideoMusicVolumeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMusicVolumeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekBar = (SeekBar) findViewById(R.id.music_volume_sb);
        valueView = (TextView) findViewById(R.id.music_volume_value_tv);
        // With max 100 the progress is the percent itself, with no scaling.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showVolume(progress);
                // fromUser keeps setVolume's own setProgress call from echoing back to the
                // listener.
                if (fromUser && volumeListener != null) {
                    volumeListener.onVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setVolume(int percent) {
        seekBar.setProgress(percent);
        // Called directly because SeekBar skips onProgressChanged when the progress does not
        // change, which would leave the text unset or stale.
        showVolume(percent);
    }

    public int getVolume() {
        return seekBar.getProgress();
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setOnDoneClickListener(OnClickListener listener) {
        // The done view is looked up on every call rather than kept in a field.
        findViewById(R.id.music_volume_done_tv).setOnClickListener(listener);
    }

    private void showVolume(int percent) {
        valueView.setText(getResources().getString(R.string.TEXT_MUSIC_VOLUME, percent));
    }
}
