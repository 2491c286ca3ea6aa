/*
 * Shows the whole music's waveform, and a drag along it picks where the video-long part of the
 * music starts. setMusic stores the two durations and then the start. setStartMs clamps the start
 * so the part never runs past the music's end, marks it on the waveform and writes it as minutes
 * and seconds. Touch down remembers the finger and the start and tells the listener; each move
 * then sets the start from that remembered point. Child views are looked up in onFinishInflate, so
 * the setters that use them work only after inflation.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

import java.util.Locale;

/**
 * Chooses which part of the music plays with the video: the whole music's waveform with the
 * part as long as the video highlighted; dragging along the waveform moves that part. The first
 * touch of a drag tells the listener (the edit screen pauses its preview); the done button is the
 * caller's to handle, reading getStartMs.
 */
public class VideoMusicSplitLayout extends LinearLayout {

    public interface VideoMusicSplitListener {
        void onSplitPause();
    }

    private AudioWaveView waveView;
    private TextView timeView;
    private View doneView;
    private VideoMusicSplitListener splitListener;

    private long musicDurationMs;
    private long videoDurationMs;
    private long startMs;

    private float downX;
    private long downStartMs;

    public VideoMusicSplitLayout(Context context) {
        super(context);
    }

    public VideoMusicSplitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMusicSplitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        waveView = (AudioWaveView) findViewById(R.id.music_split_wave_awv);
        timeView = (TextView) findViewById(R.id.music_split_time_tv);
        doneView = findViewById(R.id.music_split_done_tv);
        waveView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onWaveTouch(v, event);
            }
        });
    }

    public AudioWaveView getAudioWaveView() {
        return waveView;
    }

    public void setVideoMusicSplitListener(VideoMusicSplitListener splitListener) {
        this.splitListener = splitListener;
    }

    public void setOnDoneClickListener(OnClickListener listener) {
        doneView.setOnClickListener(listener);
    }

    /**
     * The music's length, the video's length (the part that plays) and where that part starts now,
     * all in ms. The waveform itself comes later, through getAudioWaveView().setOriginData.
     */
    public void setMusic(long musicDurationMs, long videoDurationMs, long startMs) {
        // The durations must be stored before setStartMs, because its clamp and its selection read
        // them.
        this.musicDurationMs = musicDurationMs;
        this.videoDurationMs = videoDurationMs;
        waveView.setOriginData(null);
        setStartMs(startMs);
    }

    public long getStartMs() {
        return startMs;
    }

    private void setStartMs(long startMs) {
        // Example: music 60000 and video 15000 give latest 45000, so a start of 50000 becomes
        // 45000 and the selection is 0.75 to 1.0; a video longer than the music gives latest 0,
        // with end capped at 1.
        long latest = Math.max(0, musicDurationMs - videoDurationMs);
        this.startMs = Math.max(0, Math.min(latest, startMs));
        // With no music length the selection is left alone, which also avoids a division by zero.
        if (musicDurationMs > 0) {
            float start = (float) this.startMs / musicDurationMs;
            float end = Math.min(1f, (float) (this.startMs + videoDurationMs) / musicDurationMs);
            waveView.setSelection(start, end);
        }
        // 45000 ms shows as 0:45 and 125000 as 2:05.
        long seconds = this.startMs / 1000;
        timeView.setText(getResources().getString(R.string.TEXT_MUSIC_STARTS_AT,
                String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)));
    }

    /**
     * The selected part follows the finger: a drag across the whole width moves it by the whole
     * music.
     */
    private boolean onWaveTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Moves are measured from this touch-down point and start, so each move sets an
                // absolute start instead of adding up small shifts.
                downStartMs = startMs;
                // Keeps a scrolling parent from taking over the drag.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (splitListener != null) {
                    splitListener.onSplitPause();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (v.getWidth() > 0) {
                    // Example: a 1000 px wide waveform and 60000 ms of music make a 250 px drag
                    // move the start by 15000 ms; the clamp in setStartMs keeps it in range.
                    long shiftMs = (long) ((event.getX() - downX) / v.getWidth() * musicDurationMs);
                    setStartMs(downStartMs + shiftMs);
                }
                return true;
            // Up and cancel are consumed as well; nothing extra is done when the finger lifts.
            default:
                return true;
        }
    }
}
