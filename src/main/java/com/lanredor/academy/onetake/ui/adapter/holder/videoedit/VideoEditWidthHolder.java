/*
 * Sizes a width-only row by setting the item view's width to the crop top value of the entity at
 * the bound position. Existing params keep their height.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

public class VideoEditWidthHolder extends VideoEditImageHolder2 {

	public VideoEditWidthHolder(View itemView, Activity activity, VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener) {
		super(itemView, activity, listener);
	}

	@Override
	public void bind(int position) {

		VideoEditImageEntity videoEditImageEntity = listener.getItems().get(position);
		int cropTop = videoEditImageEntity.getCropTop();
		setItemWidth(cropTop);
	}

	private void setItemWidth(int cropTop) {
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		// Without params, wrap_content is used for both dimensions before the width is
		// overwritten. The height therefore stays wrap_content in that case.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.width = cropTop;
		itemView.setLayoutParams(layoutParams);
	}
}
