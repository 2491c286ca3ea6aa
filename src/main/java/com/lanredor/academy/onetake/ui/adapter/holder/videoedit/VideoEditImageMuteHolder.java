/*
 * Adds nothing to VideoEditImageHolder: sizing, thumbnails and both trim handles are inherited
 * unchanged, so the muted look comes only from the item view passed in.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

/**
 * A clip whose own sound is off: the clip's cell with the muted mark of its layout.
 */
public class VideoEditImageMuteHolder extends VideoEditImageHolder {

    public VideoEditImageMuteHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
    }
}
