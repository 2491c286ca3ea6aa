/*
 * Sizes the empty music cell the same way as the add cell and sends taps on its add label to the
 * listener's onAudioClick.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

/**
 * The music row without music: "add music" along the whole edit (cropTop wide).
 */
public class VideoEditAudioEmptyHolder extends VideoEditImageHolder2 {

    public VideoEditAudioEmptyHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
        // Set once in the constructor; the position is read at tap time, since the holder may be
        // bound to another item by then.
        itemView.findViewById(R.id.video_edit_audio_add_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoEditAudioEmptyHolder.this.listener.onAudioClick(getAdapterPosition());
            }
        });
    }

    @Override
    public void bind(int position) {
        ViewLayoutUtils.setViewWidth(itemView, listener.getItems().get(position).getCropTop());
    }
}
