/*
 * Finds the name text and three buttons after inflation and sends all three clicks through one
 * onClick, which picks the listener method by view id. setMusicName needs onFinishInflate to have
 * run, because nameView is found there.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;

/**
 * The music the video has: its name, and buttons to cut it (choose the part that plays), set its
 * volume or take it away.
 */
public class VideoMusicNameLayout extends LinearLayout implements View.OnClickListener {

    public interface OnMusicActionListener {
        void onSplitClick();

        void onVolumeClick();

        void onRemoveClick();
    }

    private TextView nameView;
    private OnMusicActionListener actionListener;

    public VideoMusicNameLayout(Context context) {
        super(context);
    }

    public VideoMusicNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMusicNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.music_name_tv);
        // This view is the listener for all three buttons; onClick tells them apart by id.
        findViewById(R.id.music_name_split_tv).setOnClickListener(this);
        findViewById(R.id.music_name_volume_tv).setOnClickListener(this);
        findViewById(R.id.music_name_remove_tv).setOnClickListener(this);
    }

    public void setMusicName(String name) {
        nameView.setText(name);
    }

    public void setOnMusicActionListener(OnMusicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped; nothing is kept for later.
        if (actionListener == null) {
            return;
        }
        int id = v.getId();
        // A click from any other id is ignored.
        if (id == R.id.music_name_split_tv) {
            actionListener.onSplitClick();
        } else if (id == R.id.music_name_volume_tv) {
            actionListener.onVolumeClick();
        } else if (id == R.id.music_name_remove_tv) {
            actionListener.onRemoveClick();
        }
    }
}
