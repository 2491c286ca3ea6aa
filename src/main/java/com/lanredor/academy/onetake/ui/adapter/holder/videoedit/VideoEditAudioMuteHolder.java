/*
 * Adds nothing to VideoEditAudioHolder: binding, waveform loading and taps are inherited
 * unchanged, so the muted look comes only from the item view passed in.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

/**
 * A music piece that is turned off: the piece's cell with the muted mark of its layout.
 */
public class VideoEditAudioMuteHolder extends VideoEditAudioHolder {

    public VideoEditAudioMuteHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
    }
}
