/*
 * Sizes a spacer row: bind reads the entity at the position and sets the item view's width to its
 * crop top value, leaving the height alone.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

public class VideoEditPaddingHolder extends VideoEditImageHolder2 {
	public VideoEditPaddingHolder(View itemView, Activity activity, VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener) {
		super(itemView, activity, listener);
	}

	@Override
	public void bind(int position) {
		VideoEditImageEntity entity = listener.getItems().get(position);
		int cropTop = entity.getCropTop();
		setItemWidth(cropTop);
	}

	private void setItemWidth(int cropTop) {
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		// An unattached view can have null params. New wrap_content params are created, and then
		// only the width is replaced by cropTop.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.width = cropTop;
		itemView.setLayoutParams(layoutParams);
	}
}
