/*
 * Sizes the trailing add cell from the item at its position; it has no views or listeners of its
 * own.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

/**
 * The end of the clips row: an add button right after the last clip, the rest padding (cropTop
 * wide in all). A tap goes to the adapter's item click.
 */
public class VideoEditAddHolder extends VideoEditImageHolder2 {

    public VideoEditAddHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
    }

    @Override
    public void bind(int position) {
        // The width is the item's cropTop value, set again on every bind because holders are
        // reused.
        ViewLayoutUtils.setViewWidth(itemView, listener.getItems().get(position).getCropTop());
    }
}
